/*
 * Fetches folders, marks one as current and shows its subfolders in the FolderView, using a device
 * control and a file manager both built lazily from the presenter's apiClient. Each load chains
 * its steps with concatMap, so a folder's deleteFolder call comes before getSubFolders for that
 * same folder, and results reach the view through a BaseObserver built with it.
 */
package com.quasalor.calverel.mvp.folder

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo
import calverel.device.DeviceControlFactory
import calverel.device.FileManagerFactory

class FolderListPresenter(context: Context) : CalveRelPresenter<FolderView>(context) {
    private val folderService by lazy {
        DeviceControlFactory.getControl(apiClient)
    }

    private val fileService by lazy {
        FileManagerFactory.getFileManager(apiClient)
    }

    /**
     * 加载folder信息
     */
    fun loadFolderFiles(folderInfo: FolderInfo) {
        runIfAttached { view ->
            apiClient.setLoadType(31)

            // For each value deleteFolder emits, getSubFolders runs once and its lists are emitted
            // in order; the deletion's own value is dropped.
            val observable =
                fileService.deleteFolder(folderInfo).concatMap { fileService.getSubFolders(folderInfo) }

            observable.subscribe(object : BaseObserver<List<FolderInfo>>(apiClient.buildWithView(view)) {
                override fun onNext(value: List<FolderInfo>) {
                    view.showFolderFiles(value)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                }
            })
        }
    }

    /**
     * 加载文件夹列表
     */
    fun loadFolderList(info: FolderInfo?) {
        runIfAttached { view ->
            apiClient.setLoadType(31).setSilent()

            // Id 1 asks the file manager with a new RemoteFolderInfo; any other id, null included,
            // first asks the device control for remote folder info.
            val setFolderObservable = if (info?.id == 1L) {
                val emptyFolders = fileService.getRemoteFolders(RemoteFolderInfo())
                emptyFolders
            } else {
                val folderInfo = folderService.getRemoteFolderInfo().concatMap {
                    val remoteFolder = fileService.getRemoteFolders(it)
                    remoteFolder
                }
                folderInfo
            }

            val observable = setFolderObservable.concatMap {
                // The selected folder, or the first one marked as selected when none is
                val curFolder =
                    it.find { folderInfo -> folderInfo.isSelected } ?: it[0].apply {
                        isSelected = true
                    }

                // The view gets the whole list, with curFolder's flag already set, before its
                // subfolders load.
                view.showFolders(it)
                // The deletion's value is replaced by curFolder so the next concatMap loads that
                // folder's subfolders.
                fileService.deleteFolder(curFolder).map {
                    return@map curFolder
                }
            }.concatMap {
                fileService.getSubFolders(it)
            }

            observable.subscribe(object : BaseObserver<List<FolderInfo>>(apiClient.buildWithView(view)) {
                override fun onNext(t: List<FolderInfo>) {
                    view.showFolderFiles(t)
                }

                // The base handling runs first; the stack trace is printed after it.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                }
            })
        }
    }

    /**
     * 查询folder信息
     */
    fun loadSubFolders(folderInfo: FolderInfo) {
        runIfAttached { view ->
            apiClient.setLoadType(31)
            // Unlike loadFolderFiles, no deleteFolder step comes before the query.
            val observable = fileService.getSubFolders(folderInfo)
            observable.subscribe(object : BaseObserver<List<FolderInfo>>(apiClient.buildWithView(view)) {
                override fun onNext(t: List<FolderInfo>) {
                    view.showFolderFiles(t)
                }
            })
        }
    }

    companion object {
        const val TAG = "FolderListPresenter"
    }
}
