/*
 * Reads and writes the device's custom watermark text for a SettingStringView. Both methods set
 * load type 31 on apiClient inside runIfAttached and subscribe an observer built from
 * buildWithView(v). The fetch sends the returned text to showInputError. The save closes the input
 * dialog through hideInputDialog.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import calverel.device.DeviceControlFactory

class SetWatermarkCustomTxtPresenter(context: Context) : CalveRelPresenter<SettingStringView>(context) {

    private val service by lazy { DeviceControlFactory.getControl(apiClient) }

    fun takePhoto() {
        runIfAttached { v ->
            apiClient.setLoadType(31)
            service.getCustomWatermark().subscribe(WatermarkTextSubscriber(v, apiClient.buildWithView(v)))
        }
    }

    fun setWatermarkText(txt: String) {
        runIfAttached { v ->
            apiClient.setLoadType(31).setSilent()
            service.setCustomWatermark(txt).subscribe(WatermarkResultSubscriber(v, apiClient.buildWithView(v)))
        }
    }

    private class WatermarkTextSubscriber(
        private val view: SettingStringView,
        c: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(c) {

        override fun onNext(result: CalverelResultInfo) {
            // A null string from the result becomes an empty string, so the view always receives
            // non-null text.
            view.showInputError(result.getString() ?: "")
        }
    }

    private class WatermarkResultSubscriber(
        private val view: SettingStringView,
        c: NetDelegate
    ) : BaseObserver<CalverelResultInfo>(c) {

        override fun onNext(t: CalverelResultInfo) {
            // The reply's content is ignored, and any emitted result closes the dialog.
            view.hideInputDialog()
        }
    }
}
