/*
 * Wraps the phone's Wi-Fi for the app through one lazily created instance. startScan and connect
 * each return a WifiLifecycle whose start begins the work and whose onDestroy undoes it; the
 * onResume and onPause hooks do nothing. connect, remove, disconnect and release share a single
 * networkCallback field, so at most one connect request is registered at a time. A new connect
 * drops the previous request before it registers its own.
 */
package com.lornenex.calverel.app.core.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.wifi.scan.WifiConfig
import com.lornenex.calverel.app.core.wifi.wifiConnect.ConnectState
import com.lornenex.calverel.app.core.wifi.wifiConnect.WifiConnectCallback

/**
 * The phone's Wi-Fi, through WifiManager; one instance for the app.
 */
class WifiController private constructor(private val context: Context) {
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The request of the last connect, kept until release, remove or disconnect drops it.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    /**
     * One scan: on start() a scan is asked for, and callback gets the scan results when it ends
     * (the last known results if the scan cannot be started).
     */
    fun startScan(callback: WifiConfig): WifiLifecycle = object : WifiLifecycle {
        // Guards against unregistering twice, since both the receiver and a failed start call
        // onDestroy.
        private var registered = false

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Unregisters before delivering, so each scan lifecycle reports at most once and
                // later broadcasts are ignored.
                onDestroy()
                callback.onScanResult(wifiManager.scanResults)
            }
        }

        override fun start() {
            context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            registered = true
            // When the system refuses to start a scan, the last known results are delivered at
            // once instead of waiting for a broadcast.
            if (!wifiManager.startScan()) {
                onDestroy()
                callback.onScanResult(wifiManager.scanResults)
            }
        }

        override fun onResume() {}

        override fun onPause() {}

        override fun onDestroy() {
            if (registered) {
                registered = false
                context.unregisterReceiver(receiver)
            }
        }
    }

    /**
     * Joins the camera's network (WifiNetworkSpecifier, API 29+): onScanFinished when the request
     * goes out, onScanResult when the network is there, onStateChanged(FAILED) when it is not.
     */
    fun connect(ssid: String?, bssid: String?, pwd: String?, callback: WifiConnectCallback): WifiLifecycle =
        object : WifiLifecycle {
            override fun start() {
                callback.onScanFinished()
                // Below API 29 there is no network specifier, so the attempt fails at once with
                // -1.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    callback.onStateChanged(ConnectState.FAILED, -1)
                    return
                }
                // ssid must not be null here; a null ssid throws at this point.
                val specifier = WifiSpecifierUtils.createSpecifierBuilder().setSsid(ssid!!)
                // An empty password leaves the network open; an empty bssid leaves the request
                // matching by ssid only.
                if (!pwd.isNullOrEmpty()) specifier.setWpa2Passphrase(pwd)
                if (!bssid.isNullOrEmpty()) specifier.setBssid(MacAddress.fromString(bssid))
                // Dropping the internet capability lets a network with no internet access still
                // satisfy the request.
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build()
                // Releases any earlier request first, so the field only ever holds the latest one.
                releaseRequest()
                val requestCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // Success is reported through onScanResult with null, not with a list of
                        // scan results.
                        callback.onScanResult(null)
                    }

                    override fun onUnavailable() {
                        callback.onStateChanged(ConnectState.FAILED, -1)
                    }
                }
                networkCallback = requestCallback
                connectivityManager.requestNetwork(request, requestCallback)
            }

            override fun onResume() {}

            override fun onPause() {}

            override fun onDestroy() {
                releaseRequest()
            }
        }

    /**
     * Forgets the network ssid: the app's own request for it, and below API 29 the saved network.
     */
    @Suppress("DEPRECATION")
    fun remove(ssid: String) {
        releaseRequest()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Saved networks store the SSID in quotes, so the name is wrapped in quotes before it
            // is compared.
            wifiManager.configuredNetworks?.filter { it.SSID == "\"$ssid\"" }?.forEach { wifiManager.removeNetwork(it.networkId) }
        }
    }

    @Suppress("DEPRECATION")
    fun disconnect() {
        releaseRequest()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiManager.disconnect()
        }
    }

    private fun releaseRequest() {
        // Clears the field before unregistering, so a second call finds null and does nothing.
        networkCallback?.let {
            networkCallback = null
            connectivityManager.unregisterNetworkCallback(it)
        }
    }

    companion object {
        @JvmStatic
        val instance: WifiController by lazy { WifiController(BaseUtils.context) }

        /**
         * Ends the current connect attempt.
         */
        fun release() {
            instance.releaseRequest()
        }

        fun disconnect() {
            instance.disconnect()
        }
    }
}
