/*
 * Forwards any lost network to CalverelConnection.onNetworkLost. It is built with
 * FLAG_INCLUDE_LOCATION_INFO, so callbacks may carry location-sensitive details.
 */
package com.lornenex.calverel.app.device.service

import android.net.ConnectivityManager
import android.net.Network

class NetworkLostCallbackA(private val connection: CalverelConnection) : ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
    override fun onLost(network: Network) {
        CalverelConnection.onNetworkLost(connection)
    }
}
