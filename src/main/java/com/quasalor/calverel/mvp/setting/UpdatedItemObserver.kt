/*
 * Observes a request for one refreshed setting item and passes each emitted item to the view's
 * showSettingItem; the other callbacks are BaseObserver's.
 */
package com.quasalor.calverel.mvp.setting

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate

/* 更新设置项结果订阅 */
internal class UpdatedItemObserver(private val view: SettingListView, netDelegate: NetDelegate) : BaseObserver<SettingItemContent>(netDelegate) {
    override fun onNext(t: SettingItemContent) {
        view.showSettingItem(t)
    }
}
