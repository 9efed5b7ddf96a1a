/*
 * Reports the file coming out of the copy-to-folder chain to the view as selected; unlike
 * PlayFileObserver, its subscription is not registered with the presenter.
 */
package com.quasalor.calverel.mvp.preview.video

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo
import calverel.preview.PreviewCallback

class SingleFileObserver(
    private val view: PreviewCallback,
    netDelegate: NetDelegate
) : BaseObserver<FileInfo>(netDelegate) {

    override fun onNext(fileInfo: FileInfo) {
        view.onFileSelected(fileInfo)
    }
}
