package app.device.api;

import a8.l_2;
import a8.m_2;

import com.lornenex.calverel.app.device.bean.CalverelConnectInfo;

import q2.q2_2;

import r1.i0_2;

/**
 * Stored calverel connection records: fetch, save, update and remove, plus connect and reconnect
 * calls that return i0_2-wrapped results.
 */
public interface CalverelConnectApi {
    @l_2
    i0_2<CalverelConnectInfo> getConnectInfo();

    @l_2
    i0_2<q2_2> connectDevice(@l_2 CalverelConnectInfo info);

    @l_2
    i0_2<q2_2> reconnectDevice(@l_2 CalverelConnectInfo info);

    /**
     * Unlike every other parameter here, ssid carries m_2 rather than l_2.
     */
    @l_2
    i0_2<CalverelConnectInfo> getConnectInfoBySsid(@m_2 String ssid);

    void saveConnectInfo(@l_2 CalverelConnectInfo info);

    @l_2
    CalverelConnectInfo getCurrentConnectInfo();

    void updateConnectInfo(@l_2 CalverelConnectInfo info);

    void removeConnectInfo(@l_2 CalverelConnectInfo info);
}
