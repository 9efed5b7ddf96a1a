/*
 * Changes the device Wi-Fi password and restarts Wi-Fi for a SettingToggleView, and also exposes
 * the current connection info. Both writes go through the lazily created device control with load
 * type 31 and setSilent, and each subscribes a BaseObserver built from buildWithView(v). The toast
 * flag given to setWifiPassword is stored in the subscriber and becomes the argument to
 * setProgressVisible once the device replies.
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

class SetWiFiPasswordPresenter(context: Context) : CalveRelPresenter<SettingToggleView>(context) {

    private val service by lazy { DeviceControlFactory.getControl(apiClient) }
    /**
     * A second lazy object over the same apiClient, used only for the synchronous connection-info
     * read.
     */
    private val connectApi: CalverelConnectApi by lazy { CalverelConnectInfoImpl(apiClient) }

    fun setWifiPassword(password: String, toast: Boolean = true) {
        runIfAttached { v ->
            apiClient.setLoadType(31).setSilent()
            service.setWiFiPassword(password).subscribe(WifiPasswordSubscriber(v, toast, apiClient.buildWithView(v)))
        }
    }

    /**
     * Returns connectApi.currentConnectInfo directly without making a device request.
     */
    fun getCurrentConnectInfo(): CalverelConnectInfo {
        return connectApi.currentConnectInfo
    }

    fun loadWifiInfo() {
        runIfAttached { v ->
            apiClient.setLoadType(31).setSilent()
            // Calls restartWiFi; the reply's content is unused, and only hideProgress follows.
            service.restartWiFi().subscribe(WifiInfoSubscriber(v, apiClient.buildWithView(v)))
        }
    }

    private class WifiPasswordSubscriber(
        private val view: SettingToggleView,
        private val toast: Boolean,
        c: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(c) {

        override fun onNext(result: CalverelResultInfo) {
            view.setProgressVisible(toast)
        }
    }

    private class WifiInfoSubscriber(
        private val view: SettingToggleView,
        c: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(c) {

        override fun onNext(result: CalverelResultInfo) {
            view.hideProgress()
        }
    }
}
