package com.lornenex.calverel.app.core.exception

/**
 * A failure reported by the camera itself (a status, a model or a card state); initSettings retries
 * on it.
 */
open class DashcamException(message: String? = null) : RuntimeException(message)
