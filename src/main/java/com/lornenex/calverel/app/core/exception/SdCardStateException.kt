package com.lornenex.calverel.app.core.exception

/**
 * The card is missing or failed; state is the live preview's sdCardState.
 */
class SdCardStateException(val state: Int) : DashcamException("sd card state $state")
