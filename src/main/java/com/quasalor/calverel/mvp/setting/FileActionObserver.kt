/*
 * Receives the end of the file-action chain in SetFileManagerPresenter, which is the
 * backup-progress response, and hands it to the view's showDealResult.
 */
package com.quasalor.calverel.mvp.setting

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo

/* 文件动作结果订阅 */
internal class FileActionObserver(private val view: SettingFileResultView, netDelegate: NetDelegate) : BaseObserver<FileDealWithResultInfo>(netDelegate) {
    override fun onNext(t: FileDealWithResultInfo) {
        view.showDealResult(t)
    }
}
