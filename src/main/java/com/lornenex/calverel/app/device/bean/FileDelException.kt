/*
 * An unchecked exception carrying a list of URIs; init always sets dataList, which only this class
 * can reassign.
 */
package com.lornenex.calverel.app.device.bean

import android.net.Uri

class FileDelException(uriList: List<Uri>) : RuntimeException() {
    var dataList: List<Uri>? = null
        private set

    init {
        this.dataList = uriList
    }

    companion object {
        private const val serialVersionUID = -3199216223492126205L
    }
}
