/*
 * Sends list refresh signals as a string through LiveData.
 */
package com.quasalor.calverel.bean

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class SettingItemViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val REFRESH_LIST_EVENT = "notify_refresh_list_data"
    }

    val listData = MutableLiveData<String?>()

    fun notifyRefreshList() {
        // postValue may run off the main thread. setListData assigns value directly, so it must be
        // called on the main thread.
        listData.postValue(REFRESH_LIST_EVENT)
    }

    fun setListData(event:String?){
        listData.value = event
    }
}
