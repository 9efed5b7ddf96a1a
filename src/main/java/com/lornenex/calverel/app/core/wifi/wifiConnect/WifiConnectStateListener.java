package com.lornenex.calverel.app.core.wifi.wifiConnect;

import a8.l_2;

/**
 * onStarted marks the beginning of an attempt, and onConnectFinished reports its final
 * ConnectState.
 */
public interface WifiConnectStateListener {
    void onStarted();

    void onConnectFinished(@l_2 ConnectState connectState);
}
