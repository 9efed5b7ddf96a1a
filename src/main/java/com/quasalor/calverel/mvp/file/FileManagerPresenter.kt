/*
 * Asks the file manager for the parent folders of a given folder and shows each list it emits in
 * the FolderFilesView.
 */
package com.quasalor.calverel.mvp.file

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.device.bean.FolderInfo
import calverel.device.FileManagerFactory

class FileManagerPresenter(context: Context) : CalveRelPresenter<FolderFilesView>(context) {
    /**
     * Built on first use from the presenter's apiClient; loadFiles sets that client's load type
     * before each request.
     */
    private val fileService by lazy {
        FileManagerFactory.getFileManager(apiClient)
    }

    fun loadFiles(folderInfo: FolderInfo) {
        runIfAttached { view ->
            apiClient.setLoadType(0)

            fileService.getParentFolders(folderInfo)
                .subscribe(object : BaseObserver<List<FolderInfo>>(apiClient.buildWithView(view)) {
                    override fun onNext(list: List<FolderInfo>) {
                        view.showFolderList(list)
                    }
                })
        }
    }
}
