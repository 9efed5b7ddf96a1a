/*
 * Closes the view's text dialog once the plate-number save returns a result; the returned result
 * itself is not read.
 */
package com.quasalor.calverel.mvp.setting

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelResultInfo

/* 车牌信息更新结果订阅 */
internal class PlateNumberUpdateObserver(private val view: SettingTextView, netDelegate: NetDelegate) : BaseObserver<CalverelResultInfo>(netDelegate) {
    override fun onNext(t: CalverelResultInfo) {
        view.hideTextDialog()
    }
}
