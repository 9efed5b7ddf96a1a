package com.lornenex.calverel.app.core.wifi.wifiConnect;

/**
 * How a connect attempt ended without the network; success is reported through onScanResult.
 */
public enum ConnectState {
    FAILED
}
