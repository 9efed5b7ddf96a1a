/*
 * Passes CalverelResultInfo values to LiveData observers.
 */
package com.lornenex.calverel.app.device.bean

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class DeviceMessageViewModel(application: Application) : AndroidViewModel(application) {
    val dataLiveData = MutableLiveData<CalverelResultInfo?>()

    /**
     * postValue may be called from any thread; if several posts arrive before the main thread
     * runs, observers see only the last.
     */
    fun sendData(calverelResultInfo: CalverelResultInfo?) {
        dataLiveData.postValue(calverelResultInfo)
    }
}
