package com.quasalor.calverel.mvp.file

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.map.MapFactory
import calverel.device.FileManagerFactory
import calverel.device.FileRepository
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import callback.FileDeleteCallback

class FileListPresenter(context: Context) : CalveRelPresenter<FileListView>(context) {

    private val fileService: FileRepository by lazy {
        FileManagerFactory.getFileManager(apiClient)
    }
    private val disposables by lazy { CompositeDisposable() }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private var loading = false

    // Clears the loading flag once the delayed reset fires
    private val resetLoadingRunnable = Runnable {
        loading = false
    }

    private fun scheduleLoadingReset() {
        mainHandler.removeCallbacks(resetLoadingRunnable)
        // Cancelling any pending reset before posting keeps at most one queued, so loading clears
        // 3000 ms after the latest call rather than the first.
        mainHandler.postDelayed(resetLoadingRunnable, 3000)
    }

    fun refreshState() {
        // The reset is scheduled before the attach check, so it runs even when no view is
        // attached.
        scheduleLoadingReset()
        runIfAttached {
            apiClient.setLoadType(0)
            fileService.clearFiles().subscribe(object : BaseObserver<Unit>(
                apiClient.buildWithView(it)
            ) {
                override fun onNext(t: Unit) {
                }
            })
        }
    }

    fun loadPage() {
        runIfAttached { view ->
            apiClient.setLoadType(0)
            fileService.deleteFiles(view.getSelectedFiles(), 2)
                .flatMap {
                    fileService.getTotalSize()
                }
                .subscribe(object : BaseObserver<Long>(
                    apiClient.buildWithView(view)
                ) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // The view is emptied as soon as the chain subscribes, before the total
                        // size arrives.
                        view.onDataEmpty()
                    }

                    override fun onNext(t: Long) {
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view.showLoading()
                    }
                })
        }
    }

    fun syncFiles() {
        runIfAttached { view ->
            apiClient.setLoadType(31).setSilent()
            fileService.getAllFiles().flatMap { files ->
                MapFactory.getMapManager(apiClient).deleteTraceObs(files)
            }.subscribe(object : BaseObserver<List<FileInfo>>(
                apiClient.buildWithView(view)
            ) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // loading is raised when the chain subscribes and only cleared by the delayed
                    // reset after completion.
                    loading = true
                }

                override fun onNext(t: List<FileInfo>) {
                    view.onRemoveList(t, true)
                }

                override fun onComplete() {
                    super.onComplete()
                    scheduleLoadingReset()
                }
            })
        }
    }

    fun loadCachedFiles() {
        runIfAttached { view ->
            apiClient.setLoadType(31).setSilent()
            fileService.getFirstFile().flatMap { file ->
                MapFactory.getMapManager(apiClient).deleteTraceObs(listOf(file)).map {
                    file
                }
            }.subscribe(object : BaseObserver<FileInfo>(
                apiClient.buildWithView(view)
            ) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    loading = true
                }

                override fun onNext(t: FileInfo) {
                    view.onRemoveList(listOf(t), true)
                }

                override fun onComplete() {
                    super.onComplete()
                    scheduleLoadingReset()
                }
            })
        }
    }

    fun deleteFiles(fileDelCallback: FileDeleteCallback) {
        runIfAttached { view ->
            apiClient.setLoadType(31)
            // All three timeouts are set to the same DEFAULT_TIMEOUT before the delete chain
            // starts.
            RetrofitClient.setTimeoutsGlobal(
                DEFAULT_TIMEOUT,
                DEFAULT_TIMEOUT,
                DEFAULT_TIMEOUT
            )
            // Deletes the selected files, then re-reads the downloaded list and removes map traces
            // for it; the view receives the list that deleteTraceObs emits.
            fileService.deleteFiles(view.getSelectedFiles(), 1)
                .flatMap {
                    fileService.getDownloadedFiles()
                }.flatMap {
                    MapFactory.getMapManager(apiClient).deleteTraceObs(it)
                }.subscribe(object : BaseObserver<List<FileInfo>>(
                    apiClient.buildWithView(view)
                ) {
                    // This override skips super and registers the subscription in disposables, so
                    // destroy() clears it along with any others added there.
                    override fun onSubscribe(d: Disposable) {
                        loading = true
                        disposables.add(d)
                        view.onDataEmpty()
                        fileDelCallback.onStart()
                    }

                    override fun onNext(t: List<FileInfo>) {
                        view.onRemoveList(t, true)
                    }

                    // super is not called here, so the callback reports the end and hides the
                    // loading; loading stays true for 3000 ms after completion.
                    override fun onComplete() {
                        fileDelCallback.onSuccess(true)
                        scheduleLoadingReset()
                    }

                    // The callback gets the error first and then onSuccess(false), which hides
                    // the loading indicator in either order of failure along the chain.
                    override fun onError(e: Throwable) {
                        fileDelCallback.onError(e)
                        fileDelCallback.onSuccess(false)
                    }
                })
        }
    }

    fun handleUri(uri: Uri?) {
    }

    fun beginOpenFile() {
        // Set before the attach check, so it is raised even if the block below does not run.
        loading = true
        runIfAttached { view ->
            apiClient.setLoadType(31)
            fileService.deleteFiles(view.getSelectedFiles(), 3)
                .flatMap {
                    fileService.getCurrentFile()
                }.subscribe(object : BaseObserver<FileInfo>(
                    apiClient.buildWithView(view)
                ) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        view.onDataEmpty()
                    }

                    override fun onNext(t: FileInfo) {
                        view.onItemClick(t, 3)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        scheduleLoadingReset()
                        view.hideLoading()
                    }
                })
        }
    }

    fun listDateFilters(
        folderInfo: FolderInfo,
    ): ArrayList<String> {
        // Returns synchronously from the repository, unlike the other loaders.
        return fileService.getFilePaths(folderInfo)
    }

    fun loadFolder(
        folderInfo: FolderInfo,
    ) {
        runIfAttached {
            apiClient.setLoadType(47).setSilent()
            fileService.getFiles(folderInfo).subscribe(object : BaseObserver<List<FileInfo>>(
                apiClient.buildWithView(it)
            ) {
                override fun onNext(t: List<FileInfo>) {
                    it.onFileListLoaded(t)
                }
            })
        }
    }

    fun loadFolderByDate(
        folderInfo: FolderInfo,
        dateFilters: ArrayList<String>,
    ) {
        runIfAttached {
            apiClient.setLoadType(47).setSilent()
            fileService.filterFiles(folderInfo, dateFilters).subscribe(object : BaseObserver<List<FileInfo>>(
                apiClient.buildWithView(it)
            ) {
                override fun onNext(t: List<FileInfo>) {
                    it.onFileListLoaded(t)
                }
            })
        }
    }

    fun loadRecentFiles() {
        runIfAttached { view ->
            fileService.getLatestFile().subscribe(object : Observer<FileInfo> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(t: FileInfo) {
                    view.onItemClick(t, 3)
                }

            })
        }
    }

    fun openFolder(folderInfo: FolderInfo) {
        runIfAttached { view ->
            apiClient.setLoadType(0)
            // null is passed as the second argument; the resulting FileInfo is opened with type 2.
            fileService.moveFile(folderInfo, null)
                .subscribe(object : BaseObserver<FileInfo>(
                    apiClient.buildWithView(view)
                ) {
                    override fun onNext(t: FileInfo) {
                        view.onItemClick(t, 2)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view.onLoadFinished()
                    }
                })
        }
    }

    override fun destroy() {
        super.destroy()
        // Subscriptions are cleared before the repository is refreshed.
        disposables.clear()
        fileService.refresh()
    }

    companion object {
        const val DEFAULT_TIMEOUT = 60L
    }
}
