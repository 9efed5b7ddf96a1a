/*
 * Shows the plate text from each loaded result on the view; a null string field is shown as empty
 * text and is not passed on as null.
 */
package com.quasalor.calverel.mvp.setting

import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelResultInfo

/* 车牌信息结果订阅 */
internal class PlateNumberLoadObserver(private val view: SettingTextView, netDelegate: NetDelegate) : BaseObserver<CalverelResultInfo>(netDelegate) {
    override fun onNext(t: CalverelResultInfo) {
        view.showText(t.string ?: "")
    }
}
