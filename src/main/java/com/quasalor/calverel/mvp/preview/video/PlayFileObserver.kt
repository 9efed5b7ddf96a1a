package com.quasalor.calverel.mvp.preview.video

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import s1.e
import calverel.preview.PreviewCallback

class PlayFileObserver(
    private val presenter: VideoPlayerPresenter,
    private val view: PreviewCallback,
    netDelegate: NetDelegate
) : BaseObserver<FileInfo>(netDelegate) {

    override fun c(disposable: e) {
        super.c(disposable)
        // Each subscription is added to the presenter's disposables, so playFile and
        // clearDisposables can call f on it.
        presenter.disposables.c(disposable)
    }

    override fun onNext(fileInfo: FileInfo) {
        view.onFileSelected(fileInfo)
    }
}
