/*
 * Observes a cancel file-operation request and, on each result, tells the view that handling is
 * finished through onDealComplete, without reading the result.
 */
package com.quasalor.calverel.mvp.setting

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo

/* 取消文件操作结果订阅 */
internal class CancelResultObserver(private val view: SettingFileResultView, netDelegate: NetDelegate)
    : BaseObserver<FileDealWithResultInfo>(netDelegate) {
    override fun onNext(t: FileDealWithResultInfo) {
        view.onDealComplete()
    }
}
