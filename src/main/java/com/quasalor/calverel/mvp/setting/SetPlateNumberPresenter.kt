package com.quasalor.calverel.mvp.setting

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import calverel.device.DeviceControlFactory

class SetPlateNumberPresenter(context: Context) : CalveRelPresenter<SettingTextView>(context) {
    /**
     * The loaded plate text is the string field of the stopRecord response.
     */
    fun requestPlateNumber() { run {
        netBuilder.setLoadType(31)
        plateService.stopRecord().subscribe(PlateNumberLoadObserver(it, netBuilder.buildWithView(it)))
    } }

    fun updatePlateNumber(plateNumber: String) { run {
        // The update is silent; the load is not.
        netBuilder.setLoadType(31)
                .setSilent()
        plateService.setWifiName(plateNumber).subscribe(PlateNumberUpdateObserver(it, netBuilder.buildWithView(it)))
    } }

    private val plateService by lazy {
        DeviceControlFactory.getControl(netBuilder)
    }
}
