/*
 * Subscribes to a FileInfo stream and ignores each item, so only BaseObserver's handling of the
 * net delegate applies.
 */
package com.quasalor.calverel.mvp.preview.video

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileInfo

class EmptyFileObserver(netDelegate: NetDelegate) : BaseObserver<FileInfo>(netDelegate) {

    override fun onNext(fileInfo: FileInfo) {
    }
}
