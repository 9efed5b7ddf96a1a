/*
 * Drives video preview. Playing a file loads its map track first unless full screen, and copying
 * to a folder reloads the folder and continues with the matching file. Map lifecycle calls are
 * forwarded to the manager from MapFactory. Play subscriptions share one CompositeDisposable,
 * cleared on each new play. Driving info reaches the view as a side effect of the track stream,
 * before the file is emitted.
 */
package com.quasalor.calverel.mvp.preview.video

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.quasalor.calverel.mvp.preview.BaseFileControlPresenter
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.map.MapFactory
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.resources.AppResources
import calverel.preview.PreviewCallback

class VideoPlayerPresenter(context: Context) : BaseFileControlPresenter<PreviewCallback>(context) {

    /**
     * Created on first use; clear() cancels held subscriptions but keeps the container usable for
     * later adds.
     */
    val disposables by lazy {
        CompositeDisposable()
    }

    fun handleUri(uri: Uri?) {

    }

    /**
     * Styles the map manager on every call, then maps the track stream to the same fileInfo after
     * handing driving info to the view.
     */
    fun loadTrackInfo(fileInfo: FileInfo, view: PreviewCallback): Observable<FileInfo> {
        MapFactory.getMapManager(apiClient)
            .setLineColor(AppResources.Color2.theme_red)
        MapFactory.getMapManager(apiClient)
            .setMarker(AppResources.Drawable2.ic_map_car)
        MapFactory.getMapManager(apiClient)
            .setFailedMap(AppResources.Layout.layout_map_empty)

        return MapFactory.getMapManager(apiClient)
            .getTrackInfo(fileInfo)
            .map(DrivingInfoMapper(view, fileInfo))
    }

    fun playFile(fileInfo: FileInfo, isFullScreen: Boolean) {
        // Cancels any earlier play first, so an older track result cannot select a file after this
        // call.
        disposables.clear()
        apiClient.setLoadType(63)
        runIfAttached { view ->
            resolveTrack(fileInfo, isFullScreen, view)
                .subscribe(PlayFileObserver(this, view, apiClient.buildWithView(view)))
        }
    }

    // Full screen playback skips loading the map track.
    fun resolveTrack(
        fileInfo: FileInfo,
        isFullScreen: Boolean,
        view: PreviewCallback
    ) = if (isFullScreen) {
        Observable.just(fileInfo)
    } else {
        loadTrackInfo(fileInfo, view)
    }

    fun createMap(context: Context, savedInstanceState: Bundle?) {
        MapFactory.getMapManager(apiClient)
            .onCreate(context, savedInstanceState)
    }

    fun resumeMap() {
        MapFactory.getMapManager(apiClient)
            .onResume()
    }

    fun pauseMap() {
        MapFactory.getMapManager(apiClient)
            .onPause()
    }

    fun destroyMap() {
        MapFactory.getMapManager(apiClient)
            .onDestroy()
        MapFactory.reset()
    }

    fun saveMapState(outState: Bundle?) {
        MapFactory.getMapManager(apiClient)
            .onSaveInstanceState(outState)
    }

    fun seekTrace(index: Int) {
        MapFactory.getMapManager(apiClient)
            .playTrace(index)
    }

    /**
     * The subscription is not added to disposables, so clearDisposables and playFile do not cancel
     * this chain.
     */
    override fun onCopyToFolder(folderInfo: FolderInfo, fileInfo: FileInfo) {
        runIfAttached { view ->
            apiClient.setLoadType(63)
            getManager().getFolderFiles(folderInfo)
                .concatMap(FileListMapper(fileInfo, view, this))
                .subscribe(SingleFileObserver(view, apiClient.buildWithView(view)))
        }
    }

    fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Loads the track only for its driving-info side effect; the emitted file is ignored.
     */
    fun loadTrack(fileInfo: FileInfo) {
        runIfAttached { view ->
            apiClient.setLoadType(0)
            loadTrackInfo(fileInfo, view)
                .subscribe(EmptyFileObserver(apiClient.buildWithView(view)))
        }
    }
}
