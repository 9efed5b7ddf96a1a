package com.lornenex.calverel.app.core.wifi;

import a8.l_2;
import a8.m_2;

import android.net.wifi.ScanResult;

import com.lornenex.calverel.app.core.wifi.wifiConnect.WifiConnectCallback;

import y0.a_2;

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

        void connectToScanResult(@m_2 ScanResult scanResult, @m_2 String password, @m_2 WifiConnectCallback callback);

        @l_2
        WifiLifecycle connect(@m_2 String ssid, @m_2 String password, @m_2 String bssid, @m_2 WifiConnectCallback callback);

        @l_2
        WifiLifecycle connectWithConfig(@l_2 a_2 config);

        void disconnect();

        boolean isConnected();

        void remove(@l_2 String ssid);
    }
}
