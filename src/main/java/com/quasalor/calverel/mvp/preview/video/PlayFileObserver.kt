/*
 * Observes the play stream from VideoPlayerPresenter.playFile and reports each resolved file to
 * the view as selected. Its subscription is registered with the presenter, so the next playFile or
 * clearDisposables cancels it.
 */
package com.quasalor.calverel.mvp.preview.video

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import io.reactivex.rxjava3.disposables.Disposable
import calverel.preview.PreviewCallback

class PlayFileObserver(
    private val presenter: VideoPlayerPresenter,
    private val view: PreviewCallback,
    netDelegate: NetDelegate
) : BaseObserver<FileInfo>(netDelegate) {

    override fun onSubscribe(disposable: Disposable) {
        // super runs first so BaseObserver still handles the subscription before the presenter
        // takes it.
        super.onSubscribe(disposable)
        presenter.disposables.add(disposable)
    }

    override fun onNext(fileInfo: FileInfo) {
        view.onFileSelected(fileInfo)
    }
}
