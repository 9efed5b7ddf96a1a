package com.lornenex.calverel.app.core.wifi.scan

import android.net.wifi.ScanResult

/**
 * Receives the results of a Wi-Fi scan.
 */
interface WifiConfig {
    fun onScanResult(scanResult: List<ScanResult>?)
}
