package com.lornenex.calverel.app.core.wifi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.net.wifi.ScanResult;

import com.lornenex.calverel.app.core.wifi.wifiConnect.WifiConnectCallback;

import com.lornenex.calverel.app.core.wifi.scan.WifiConfig;

/**
 * The connect methods return a WifiLifecycle, so the caller can start, pause, resume and destroy
 * that one attempt.
 */
public interface WifiLifecycle {
    /**
     * 实现该接口的类，可以控制一个网络的连接过程的启动和销毁过程
     */

    // 启动 WifiLifecycle
    void start();

    void onResume();

    void onPause();

    void onDestroy();

    interface WifiConnectController {
        void startScan();

        void connectToScanResult(@Nullable ScanResult scanResult, @Nullable String password, @Nullable WifiConnectCallback callback);

        @NotNull
        WifiLifecycle connect(@Nullable String ssid, @Nullable String password, @Nullable String bssid, @Nullable WifiConnectCallback callback);

        @NotNull
        WifiLifecycle connectWithConfig(@NotNull WifiConfig config);

        void disconnect();

        boolean isConnected();

        void remove(@NotNull String ssid);
    }
}
