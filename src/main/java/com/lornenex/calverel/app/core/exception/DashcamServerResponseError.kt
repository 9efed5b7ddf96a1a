package com.lornenex.calverel.app.core.exception

/**
 * The camera's state refuses a setting (e.g. rear HDR while front HDR does not allow it).
 */
class DashcamServerResponseError : DashcamException("device state refuses the setting")
