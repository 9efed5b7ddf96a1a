/*
 * Drives the video edit screen: it saves a cover frame, looks up the file at the edit output path,
 * and loads the buttons, video details and frames for an edit. Each call sets the client's load
 * type and chains Rx steps on VideoEditImpl and the file manager. Private Function classes carry
 * each result into the next request and may push data to the view along the way. Results reach the
 * view through private BaseObserver subclasses built from the client's delegate for that view.
 */
package com.quasalor.calverel.mvp.preview.edit

import android.content.Context
import android.graphics.Bitmap
import edit.FrameInfo
import videoedit.VideoEditView
import edit.VideoInfo
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import calverel.device.FileManagerFactory
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class VideoEditPresenter(context: Context) : CalveRelPresenter<VideoEditView>(context) {
    fun saveCover(fileInfo: FileInfo, bitmap: Bitmap, boolean: Boolean) {

        runIfAttached { view ->

            apiClient.setLoadType(0)
            // saveImage yields the saved image's path, and concatMap turns it into a lookup of
            // that file, so onFrameSaved receives file info rather than the path.
            VideoEditImpl.getOrCreate(apiClient)
                .saveImage(fileInfo, bitmap, boolean)
                .concatMap(PathToFileFunction(this))
                .subscribe(FileInfoObserver(view, apiClient.buildWithView(view)))

        }
    }

    fun loadLastFile() {
        runIfAttached { view ->

            apiClient
                .setLoadType(31)
                .setSilent()

            // With no output path there is nothing to look up, so the view gets null directly.
            val path = VideoEditImpl.getOrCreate(apiClient).getOutputPath()
            if (path != null) {

                FileManagerFactory.getFileManager(apiClient).getFileByName(path)
                    .subscribe(FileLookupObserver(view, apiClient.buildWithView(view)))
            } else {
                view.onFileSaved(null)
            }
        }
    }

    fun applyEdit(fileInfo: FileInfo, editType: Int) {
        runIfAttached { view ->

            apiClient.setLoadType(63)
            // The steps run in order: the button list is stored on the view, then video info is
            // loaded and shown, then frames are requested with that video's duration.
            VideoEditImpl.getOrCreate(apiClient)
                .getButtonInfoList()
                .concatMap(ButtonListFunction(view, this, fileInfo))
                .concatMap(VideoInfoFunction(view, this, fileInfo, editType))
                .subscribe(EditResultObserver(view, apiClient.buildWithView(view)))

        }
    }



    companion object {
        /**
         * Returns the presenter's client so the nested step classes can pass it to getOrCreate and
         * getFileManager.
         */
        private fun getScope(presenter: VideoEditPresenter): NetDelegate.Builder =
            presenter.apiClient
    }

    // Resolves the path of the newly written file to its file info.
    private class PathToFileFunction(private val presenter: VideoEditPresenter) :
        Function<String, ObservableSource<out FileInfo>> {
        override fun apply(newFilePath: String): ObservableSource<out FileInfo> {
            return FileManagerFactory.getFileManager(getScope(presenter)).getFileByName(newFilePath)
        }
    }

    private class FileInfoObserver(
        private val view: VideoEditView,
        delegate: NetDelegate
    ) : BaseObserver<FileInfo>(delegate) {
        override fun onNext(fileInfo: FileInfo) {
            view.onFrameSaved(fileInfo)
        }
    }

    private class FileLookupObserver(
        private val view: VideoEditView,
        delegate: NetDelegate
    ) : BaseObserver<FileInfo>(delegate) {
        override fun onNext(fileInfo: FileInfo) {
            view.onFileSaved(fileInfo)
        }
    }

    private class ButtonListFunction(
        private val view: VideoEditView,
        private val presenter: VideoEditPresenter,
        private val fileInfo: FileInfo
    ) : Function<List<VideoEditButtonInfo>, ObservableSource<out VideoInfo>> {
        override fun apply(buttonList: List<VideoEditButtonInfo>): ObservableSource<out VideoInfo> {
            // The list is assigned before the video info request starts, so the view keeps the
            // buttons even if that later request fails.
            view.buttonInfoList = buttonList
            return VideoEditImpl.getOrCreate(getScope(presenter)).getVideoInfo(fileInfo)
        }
    }

    private class VideoInfoFunction(
        private val view: VideoEditView,
        private val presenter: VideoEditPresenter,
        private val fileInfo: FileInfo,
        private val editType: Int
    ) : Function<VideoInfo, ObservableSource<out FrameInfo>> {
        override fun apply(videoInfo: VideoInfo): ObservableSource<out FrameInfo> {
            view.onVideoInfoLoaded(videoInfo)
            // The frame request needs the loaded duration, which is why it is chained after the
            // video info step.
            return VideoEditImpl.getOrCreate(getScope(presenter)).getFrames(fileInfo, editType, videoInfo.getDuration())
        }
    }

    private class EditResultObserver(
        private val view: VideoEditView,
        delegate: NetDelegate
    ) : BaseObserver<FrameInfo>(delegate) {
        override fun onNext(info: FrameInfo) {
            // Frames without an output path are skipped.
            info.getOutputPath()?.let {
                view.onThumbnailLoaded(it)
            }
        }
    }
}
