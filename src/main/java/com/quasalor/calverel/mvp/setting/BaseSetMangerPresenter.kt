/*
 * Base for setting-list presenters: each request method runs inside runIfAttached, whose argument
 * is the view. It sets a load type on the shared apiClient, calls settingManager and subscribes an
 * observer that sends results to that view through the NetDelegate from buildWithView.
 * deviceService and fileService are not used by the requests in this class.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import app.device.api.CalverelMenuSetApi
import com.quasalor.calverel.bean.SettingItemContent
import com.quasalor.calverel.mvp.setting.model.ISettingManager
import com.quasalor.calverel.mvp.setting.model.SetManagerFactory
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.device.impl.CalverelMenuSetInfoImpl
import calverel.device.CalverelService
import calverel.device.DeviceControlFactory

abstract class BaseSetMangerPresenter<V : SettingListView>(context: Context) :
    CalveRelPresenter<V>(context) {
    /**
     * All three services are built from the same apiClient, lazily on first access.
     */
    val settingManager: ISettingManager by lazy {
        SetManagerFactory.getSetManagerImpl(apiClient)
    }
    val deviceService: CalverelMenuSetApi by lazy {
        CalverelMenuSetInfoImpl(apiClient)
    }

    val fileService: CalverelService by lazy {
        DeviceControlFactory.getControl(apiClient)
    }
    fun requestSettingList() { runIfAttached {
        // Raises the global Retrofit timeouts to DEFAULT_TIMEOUT for the full list load;
        // SettingListObserver resets them on completion or error.
        RetrofitClient.setTimeoutsGlobal(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT)
        // apiClient is shared by every request here, so each one sets its own load type before
        // buildWithView.
        apiClient.setLoadType(31)
        settingManager.initSettingList().subscribe(SettingListObserver(it, apiClient.buildWithView(it)))
    } }

    fun requestChildSettings(item: SettingItemContent) { runIfAttached {
        apiClient.setLoadType(0)
        settingManager.getChildSettingList(item).subscribe(ChildSettingObserver(it, apiClient.buildWithView(it)))
    } }

    fun requestUpdatedItem(item: SettingItemContent) { runIfAttached {
        // Unlike the other two requests, this one is marked silent, and it uses load type 47.
        apiClient.setLoadType(47).setSilent()
        settingManager.getUpdatedItem(item).subscribe(UpdatedItemObserver(it, apiClient.buildWithView(it)))
    } }

    companion object {
        const val DEFAULT_TIMEOUT = 180L
    }
}
