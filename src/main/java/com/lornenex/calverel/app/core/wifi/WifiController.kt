package com.lornenex.calverel.app.core.wifi

import android.content.Context
import android.net.wifi.WifiManager
import com.lornenex.calverel.app.core.utils.BaseUtils

/**
 * The phone's Wi-Fi, through WifiManager; one instance for the app.
 */
class WifiController private constructor(context: Context) {
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    /**
     * Drops the phone's current Wi-Fi connection (the camera's access point).
     */
    fun disconnect() {
        wifiManager.disconnect()
    }

    companion object {
        @JvmStatic
        val instance: WifiController by lazy { WifiController(BaseUtils.context) }
    }
}
