package com.quasalor.calverel.mvp.setting

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.RetrofitClient

/* 获取设置列表结果订阅 */
internal class SettingListObserver(private val view: SettingListView, netDelegate: NetDelegate)
    : BaseObserver<List<SettingItemContent>>(netDelegate) {
    override fun onNext(t: List<SettingItemContent>) {
        view.showSettingList(t)
    }

    override fun onComplete() {
        super.onComplete()
        RetrofitClient.resetGlobalTimeouts()
    }

    /**
     * Timeouts are reset before super.onError, so they are reset on failure too, not only on
     * completion.
     */
    override fun onError(ex: Throwable) {
        RetrofitClient.resetGlobalTimeouts()
        super.onError(ex)
    }
}
