/*
 * Declares two callbacks: one when connecting starts, and one carrying the non-null final
 * ConnectState.
 */
package com.lornenex.calverel.app.core.wifi.wifiConnect;

import org.jetbrains.annotations.NotNull;

public interface WifiConnectStateListener {
    void onStarted();

    void onConnectFinished(@NotNull ConnectState connectState);
}
