/*
 * Declares callbacks for a finished scan, a single possibly null ScanResult, and a ConnectState
 * change paired with an int error code.
 */
package com.lornenex.calverel.app.core.wifi.wifiConnect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.net.wifi.ScanResult;

public interface WifiConnectCallback {
    void onScanFinished();

    void onScanResult(@Nullable ScanResult scanResult);

    void onStateChanged(@NotNull ConnectState connectState, int errorCode);
}
