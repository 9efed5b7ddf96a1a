/*
 * Used in concatMap after a folder reload: shows the new list in the preview, then continues with
 * track loading for the matching file.
 */
package com.quasalor.calverel.mvp.preview.video

import com.lornenex.calverel.app.device.bean.FileInfo
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import calverel.preview.PreviewCallback

class FileListMapper(
    private val fileInfo: FileInfo,
    private val view: PreviewCallback,
    private val presenter: VideoPlayerPresenter
) : Function<List<FileInfo>, ObservableSource<out FileInfo>> {

    override fun apply(fileList: List<FileInfo>): ObservableSource<out FileInfo> {
        val index = fileList.indexOf(fileInfo)
        // Uses the list's own equal instance when found; with index -1 the passed-in file is used,
        // so track loading still runs.
        val realFile = if (index >= 0) {
            fileList[index]
        } else {
            fileInfo
        }
        view.showPreviewList(fileList, index)
        // isFullScreen is false here, so the map track is always loaded.
        return presenter.resolveTrack(realFile, false, view)
    }
}
