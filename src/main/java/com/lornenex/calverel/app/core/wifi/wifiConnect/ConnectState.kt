package com.lornenex.calverel.app.core.wifi.wifiConnect

/**
 * The outcome of an attempt to join a Wi-Fi network, passed to WifiConnectCallback.onStateChanged.
 */
enum class ConnectState {
    CONNECTED,
    FAILED
}
