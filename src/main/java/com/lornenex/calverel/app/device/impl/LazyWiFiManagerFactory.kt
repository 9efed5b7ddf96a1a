/*
 * Each invoke returns a new WiFiManagerImpl built from the stored network builder, with nothing
 * cached.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.core.net.NetDelegate

internal class LazyWiFiManagerFactory(
    private val builder: NetDelegate.Builder,
) : () -> WiFiManagerImpl {
    override fun invoke(): WiFiManagerImpl {
        return WiFiManagerImpl(builder)
    }
}
