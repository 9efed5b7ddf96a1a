/*
 * Observes a child-settings request and passes each emitted list of setting items to the view's
 * showSettingList; the other callbacks are BaseObserver's.
 */
package com.quasalor.calverel.mvp.setting

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate

/* 获取子设置列表结果订阅 */
internal class ChildSettingObserver(private val view: SettingListView, netDelegate: NetDelegate) : BaseObserver<List<SettingItemContent>>(netDelegate) {
    override fun onNext(t: List<SettingItemContent>) {
        view.showSettingList(t)
    }
}
