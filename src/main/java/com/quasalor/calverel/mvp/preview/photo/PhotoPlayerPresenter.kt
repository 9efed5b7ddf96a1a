/*
 * After a photo is copied into a folder, reloads that folder's files and lets FileListObserver
 * show them with the copied file's position.
 */
package com.quasalor.calverel.mvp.preview.photo

import android.content.Context
import com.quasalor.calverel.mvp.preview.BaseFileControlPresenter
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import preview.PreviewListener

class PhotoPlayerPresenter(context: Context) :
    BaseFileControlPresenter<PreviewListener>(context) {

    override fun onCopyToFolder(folderInfo: FolderInfo, fileInfo: FileInfo) {
        runIfAttached { view ->
            apiClient.setLoadType(63)
            // The load type is set before the request is built, and the observer gets a delegate
            // built with the same view.
            getManager().getFolderFiles(folderInfo)
                .subscribe(FileListObserver(fileInfo, view, apiClient.buildWithView(view)))
        }
    }
}
