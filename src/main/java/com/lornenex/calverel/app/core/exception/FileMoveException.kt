package com.lornenex.calverel.app.core.exception

/**
 * A downloaded file could not be moved to path.
 */
class FileMoveException(path: String) : Exception(path)
