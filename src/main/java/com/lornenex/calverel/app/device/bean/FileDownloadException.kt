/*
 * An unchecked exception whose state holds a reason code; the companion defines codes 1, 2 and 3.
 */
package com.lornenex.calverel.app.device.bean

class FileDownloadException(val state: Int) : RuntimeException() {
    companion object {
        const val FILE_SIZE_TOO_LARGE = 1
        const val FILE_DOWNLOADED = 2
        const val OUT_OF_DISK_SPACE = 3
        private const val serialVersionUID = 7858496045427916180L
    }
}
