/*
 * Forwards a lost network the same way as the flagged variant, but uses the default constructor
 * without the location-info flag.
 */
package com.lornenex.calverel.app.device.service

import android.net.ConnectivityManager
import android.net.Network

class NetworkLostCallbackB(private val connection: CalverelConnection) : ConnectivityManager.NetworkCallback() {
    override fun onLost(network: Network) {
        CalverelConnection.onNetworkLost(connection)
    }
}
