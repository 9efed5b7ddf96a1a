package com.lornenex.calverel.app.core.wifi.wifiConnect;

import a8.l_2;
import a8.m_2;

import android.net.wifi.ScanResult;

/**
 * Scan results arrive one ScanResult per call, and state changes come with an int error code.
 */
public interface WifiConnectCallback {
    void onScanFinished();

    void onScanResult(@m_2 ScanResult scanResult);

    void onStateChanged(@l_2 ConnectState connectState, int errorCode);
}
