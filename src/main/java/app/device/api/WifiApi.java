package app.device.api;

import a8.l_2;
import a8.m_2;

import android.net.wifi.ScanResult;

import java.util.List;

import r1.i0_2;

/**
 * All three connectWifi arguments carry m_2; scan results use Android's ScanResult.
 */
public interface WifiApi {

    @l_2
    i0_2<Boolean> connectWifi(@m_2 String ssid, @m_2 String password, @m_2 String capabilities);

    @l_2
    i0_2<List<ScanResult>> scanWifiNetworksObs();
}
