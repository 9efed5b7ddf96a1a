/*
 * Runs file actions for a preview view through one file repository, which FileManagerFactory
 * creates from the presenter's apiClient the first time it is needed. Each action first sets
 * apiClient's load type (and, in all but refreshFiles, silent mode), then builds an Rx chain whose
 * BaseObserver is built from that same apiClient and the view, so that shared configuration must
 * be set before subscribing. Chains may wait on a timer, call the repository, pass file lists
 * through the map manager's deleteTraceObs, and then hand results to the view as thumbnails, a
 * preview file or hidden controls. selectFiles changes the caller's FileInfo before it reaches
 * deleteFiles.
 */
package com.quasalor.calverel.mvp.preview

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.map.MapFactory
import calverel.device.FileRepository
import calverel.device.FileManagerFactory
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

abstract class BaseFileControlPresenter<V : PreviewView>(context: Context) : CalveRelPresenter<V>(context) {
    /**
     * Built on the first getManager call and then reused, so every action in this presenter talks
     * to the same repository instance.
     */
    private val lazyManager = lazy { FileManagerFactory.getFileManager(apiClient) }

    fun refreshFiles() {
        runIfAttached { onView ->
            apiClient.setLoadType(0)
            getManager()
                    .clearFiles()
                    .subscribe(object : BaseObserver<Unit>(apiClient.buildWithView(onView)) {
                        // The emitted Unit is ignored, so a successful clear updates nothing on
                        // the view.
                        override fun onNext(t: Unit) {
                        }
                    })
        }
    }

    fun deleteFiles() {
        runIfAttached { onView ->
            apiClient.setLoadType(31).setSilent()
            getManager()
                    .getAllFiles()
                    .flatMap { MapFactory.getMapManager(apiClient).deleteTraceObs(it) }
                    .subscribe(object : BaseObserver<List<FileInfo>>(apiClient.buildWithView(onView)) {
                        override fun onNext(it: List<FileInfo>) {
                            onView.showThumbnails(it)
                        }
                    })
        }
    }

    fun copyToFolder(folderInfo: FolderInfo, fileInfo: FileInfo) {
        runIfAttached { onView ->
            apiClient.setLoadType(0).setSilent()
            // Uses moveFile and not onCopyToFolder; the resulting FileInfo is shown with mode 2.
            getManager()
                    .moveFile(folderInfo, fileInfo)
                    .subscribe(object : BaseObserver<FileInfo>(apiClient.buildWithView(onView)) {
                        override fun onNext(t: FileInfo) {
                            onView.showPreviewFile(t, 2)
                        }

                    })
        }

    }

    fun playFile(fileInfo: FileInfo) {
        runIfAttached { onView ->
            apiClient.setLoadType(0).setSilent()
            (if (fileInfo.mediaType == 1) {
                // Files with mediaType 1 wait 300 ms before the repository call; all others start
                // at once through just(0L), whose value the next flatMap ignores.
                Observable.timer(300L, TimeUnit.MILLISECONDS)
            } else {
                Observable.just(0L)
            })
                    .flatMap { getManager().deleteFiles(selectFiles(fileInfo, 2), 2) }
                    .flatMap { getManager().getTotalSize() }
                    .subscribe(object : BaseObserver<Long>(apiClient.buildWithView(onView)) {
                        override fun onNext(t: Long) {
                            onView.hideControls()
                        }
                    })
        }

    }

    fun downloadFile(fileInfo: FileInfo) {
        runIfAttached { onView ->
            apiClient.setLoadType(31).setSilent()
            (if (fileInfo.dataSource == null) {
                // A null dataSource starts at once; any other value waits 800 ms first.
                Observable.just(0L)
            } else {
                Observable.timer(800L, TimeUnit.MILLISECONDS)
            })
                    .flatMap { getManager().deleteFiles(selectFiles(fileInfo, 1), 1) }
                    .flatMap { getManager().getDownloadedFiles() }
                    .flatMap { MapFactory.getMapManager(apiClient).deleteTraceObs(it) }
                    .subscribe(object : BaseObserver<List<FileInfo>>(apiClient.buildWithView(onView)) {
                        override fun onNext(it: List<FileInfo>) {
                            onView.showThumbnails(it)
                        }
                    })
        }
    }

    fun clearAllTraces() {
        runIfAttached { onView ->
            apiClient.setLoadType(31).setSilent()
            getManager()
                    .getFirstFile()
                    .flatMap { file ->
                        // Remove the file's trace, then pass the file itself on
                        MapFactory.getMapManager(apiClient).deleteTraceObs(mutableListOf(file)).map { file }
                    }
                    .subscribe(object : BaseObserver<FileInfo>(apiClient.buildWithView(onView)) {
                        override fun onNext(t: FileInfo) {
                            // The single file is wrapped in a one-element list so it fits
                            // showThumbnails.
                            onView.showThumbnails(mutableListOf(t))
                        }
                    })
        }
    }

    fun applyActionThree(fileInfo: FileInfo) {
        runIfAttached { onView ->
            apiClient.setLoadType(31).setSilent()
            // Marks the file with action 3, then shows whatever getCurrentFile emits with mode 3.
            getManager()
                    .deleteFiles(selectFiles(fileInfo, 3), 3)
                    .flatMap { getManager().getCurrentFile() }
                    .subscribe(object : BaseObserver<FileInfo>(apiClient.buildWithView(onView)) {
                        override fun onNext(t: FileInfo) {
                            onView.showPreviewFile(t, 3)
                        }
                    })
        }
    }

    // Marks the file as selected for the given action and wraps it in a list
    private fun selectFiles(fileInfo: FileInfo, useAction: Int): List<FileInfo> {
        // Changes the caller's object, so after selectFiles(f, 2) the result is [f] and f keeps
        // isSelected true and useAction 2.
        fileInfo.isSelected = true
        fileInfo.useAction = useAction
        return arrayListOf(fileInfo)
    }

    fun getManager(): FileRepository {
        // Reading the lazy value creates the repository on the first call only.
        return lazyManager.value
    }

    /**
     * Subclasses must implement this; copyToFolder in this class moves the file through the
     * repository itself.
     */
    abstract fun onCopyToFolder(folderInfo: FolderInfo, fileInfo: FileInfo)
}
