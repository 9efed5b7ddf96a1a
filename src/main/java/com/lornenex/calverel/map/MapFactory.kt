package com.lornenex.calverel.map

import com.lornenex.calverel.app.core.net.NetDelegate

/**
 * Holds the one map manager of the player screen until reset() drops it.
 */
object MapFactory {

    private var mapManager: IMapManager? = null

    @Synchronized
    fun getMapManager(builder: NetDelegate.Builder): IMapManager {
        return mapManager ?: NoMapManager(builder).also { mapManager = it }
    }

    @Synchronized
    fun reset() {
        mapManager = null
    }
}
