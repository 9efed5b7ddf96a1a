/*
 * Changes the device Wi-Fi SSID and restarts Wi-Fi for a SettingSwitchView, and also exposes the
 * current connection info. Both requests set load type 31 and setSilent on apiClient before
 * calling buildWithView(v). Each then subscribes a private BaseObserver whose onNext updates the
 * check views. The toast flag for setWifiSsid defaults to true and is held in SsidSubscriber until
 * the reply arrives, when it is passed to setCheckVisible.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import app.device.api.CalverelConnectApi
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.impl.CalverelConnectInfoImpl
import calverel.device.DeviceControlFactory

class SetWiFiSsidPresenter(context: Context) : CalveRelPresenter<SettingSwitchView>(context) {

    private val service by lazy { DeviceControlFactory.getControl(apiClient) }
    /**
     * A separate lazy wrapper over apiClient, which getCurrentConnectInfo reads without making any
     * request.
     */
    private val connectApi: CalverelConnectApi by lazy { CalverelConnectInfoImpl(apiClient) }

    fun setWifiSsid(newSsid: String, toast: Boolean = true) {
        runIfAttached { v ->
            apiClient.setLoadType(31).setSilent()
            service.setWiFiSsid(newSsid).subscribe(SsidSubscriber(v, toast, apiClient.buildWithView(v)))
        }
    }

    fun getCurrentConnectInfo(): CalverelConnectInfo {
        return connectApi.currentConnectInfo
    }

    fun loadSsidInfo() {
        runIfAttached { v ->
            apiClient.setLoadType(31).setSilent()
            service.restartWiFi().subscribe(SsidInfoSubscriber(v, apiClient.buildWithView(v)))
        }
    }

    private class SsidSubscriber(
        private val view: SettingSwitchView,
        private val toast: Boolean,
        c: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(c) {

        override fun onNext(result: CalverelResultInfo) {
            view.setCheckVisible(toast)
        }
    }

    private class SsidInfoSubscriber(
        private val view: SettingSwitchView,
        c: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(c) {

        /**
         * Hides the check after restartWiFi replies; none of the result's fields are read.
         */
        override fun onNext(result: CalverelResultInfo) {
            view.hideCheck()
        }
    }
}
