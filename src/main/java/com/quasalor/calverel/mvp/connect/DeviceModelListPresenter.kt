/*
 * Fetches device model records through a lazily built DeviceModelListImpl and passes each emitted
 * list to the ConnectListView; the service shares the presenter's apiClient, which
 * loadDeviceModels configures right before subscribing.
 */
package com.quasalor.calverel.mvp.connect

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.device.bean.DeviceModelInfo
import device.model.DeviceModelListImpl

/**
 * Loads the list of device models and hands it to the view.
 */
class DeviceModelListPresenter(context: Context) : CalveRelPresenter<ConnectListView>(context) {
    /**
     * Built on first access, with the apiClient the presenter holds at that moment.
     */
    private val modelService by lazy {
        DeviceModelListImpl(apiClient)
    }

    fun loadDeviceModels() {
        runIfAttached { view ->
            apiClient.setLoadType(31).setSilent()
            modelService.observeDeviceModels()
                .subscribe(object : BaseObserver<List<DeviceModelInfo>>(apiClient.buildWithView(view)) {
                    override fun onNext(list: List<DeviceModelInfo>) {
                        view.showDeviceList(list)
                    }
                })
        }
    }
}
