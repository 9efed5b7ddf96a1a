package com.lornenex.calverel.app.core.wifi.scan;

import android.net.wifi.ScanResult;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A Wi-Fi scan request: receives the scan results once the scan is done.
 */
public interface WifiConfig {
    void onScanResult(@Nullable List<ScanResult> scanResult);
}
