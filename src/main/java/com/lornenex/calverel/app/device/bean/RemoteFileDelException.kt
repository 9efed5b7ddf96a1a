/*
 * Unchecked exception carrying an optional FileInfo, with the file's name as its message, or an
 * empty message when null.
 */
package com.lornenex.calverel.app.device.bean

class RemoteFileDelException(val fileInfo: FileInfo?) : RuntimeException(fileInfo?.name ?: "") {
    companion object {
        private const val serialVersionUID = 2118964456016246996L
    }
}
