/*
 * Loads and saves the device plate number for a SettingTextView. Both calls use load type 31 on
 * the shared apiClient, and only the save is marked silent. The load observer shows the text and
 * the update observer closes the dialog.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import calverel.device.DeviceControlFactory

class SetPlateNumberPresenter(context: Context) : CalveRelPresenter<SettingTextView>(context) {
    /**
     * The loaded plate text is the string field of the getPlateNumber response.
     */
    fun requestPlateNumber() { runIfAttached {
        apiClient.setLoadType(31)
        plateService.getPlateNumber().subscribe(PlateNumberLoadObserver(it, apiClient.buildWithView(it)))
    } }

    fun updatePlateNumber(plateNumber: String) { runIfAttached {
        apiClient.setLoadType(31)
                .setSilent()
        plateService.setPlateNumber(plateNumber).subscribe(PlateNumberUpdateObserver(it, apiClient.buildWithView(it)))
    } }

    private val plateService by lazy {
        DeviceControlFactory.getControl(apiClient)
    }
}
