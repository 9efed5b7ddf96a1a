/*
 * Hands a fetched folder file list to the preview view, along with where the given file sits in
 * that list.
 */
package com.quasalor.calverel.mvp.preview.photo

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import preview.PreviewListener

class FileListObserver(
    private val fileInfo: FileInfo,
    private val view: PreviewListener,
    netDelegate: NetDelegate
) : BaseObserver<List<FileInfo>>(netDelegate) {

    override fun onNext(fileList: List<FileInfo>) {
        // Gives -1 when no entry equals fileInfo, and that value is passed to the view as is.
        val index = fileList.indexOf(fileInfo)
        view.showPreviewList(fileList, index)
    }
}
