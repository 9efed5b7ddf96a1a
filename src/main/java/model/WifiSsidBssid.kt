package model

/**
 * The SSID and BSSID of the Wi-Fi network the phone is on (NetManagerUtils.observeWifiInfo); an
 * empty string where it could not be read.
 */
data class WifiSsidBssid(val ssid: String, val bssid: String)
