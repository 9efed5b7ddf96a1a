/*
 * Reads and writes the Wi-Fi station-mode SSID and password for a SettingInputView. Each public
 * method works inside runIfAttached with the view as v. It sets up apiClient, then subscribes a
 * private BaseObserver built from apiClient.buildWithView(v). The read path hands the fetched ssid
 * and password to showValueError. The write path passes the values it sent to saveValue, because
 * the result object is never read.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import calverel.device.DeviceControlFactory

class SetStaWiFiInfoPresenter(context: Context) : CalveRelPresenter<SettingInputView>(context) {

    /**
     * Created from apiClient on first use, then reused by both methods.
     */
    private val service by lazy { DeviceControlFactory.getControl(apiClient) }

    fun loadConnectInfo() {
        runIfAttached { v ->
            apiClient.setLoadType(0)
            service.getStaModeWiFiInfo().subscribe(ConnectInfoSubscriber(v, apiClient.buildWithView(v)))
        }
    }

    fun saveWifiInfo(ssid: String, password: String) {
        runIfAttached { v ->
            apiClient.setLoadType(31).setSilent()
            // The subscriber keeps ssid and password so that the view receives the submitted
            // values rather than anything from the reply.
            service.setStaModeWiFi(ssid, password).subscribe(WifiResultSubscriber(v, ssid, password, apiClient.buildWithView(v)))
        }
    }

    private class ConnectInfoSubscriber(
        private val view: SettingInputView,
        c: NetDelegate
    ) : BaseObserver<CalverelConnectInfo>(c) {

        override fun onNext(info: CalverelConnectInfo) {
            view.showValueError(info.ssid, info.password)
        }
    }

    private class WifiResultSubscriber(
        private val view: SettingInputView,
        private val ssid: String,
        private val pwd: String,
        c: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(c) {

        override fun onNext(t: CalverelResultInfo) {
            view.saveValue(ssid, pwd)
        }
    }
}
