/*
 * Keeps a folder path in LiveData; the two reset calls post an empty string or null so observers
 * can tell them apart.
 */
package com.quasalor.calverel.bean

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class FolderLoadViewModel(application: Application) : AndroidViewModel(application) {

    val folderPath: MutableLiveData<String?> = MutableLiveData()

    fun resetFolderPath() {
        // postValue may be called from any thread, and observers get the value later on the main
        // thread.
        folderPath.postValue("")
    }

    fun clearFolderPath() {
        folderPath.postValue(null)
    }
}
