/*
 * Subscribes to an AI-speech settings request and passes each emitted list of setting items to the
 * view's showSettingList; the other callbacks are BaseObserver's.
 */
package com.quasalor.calverel.mvp.setting

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate

/* AI语音项结果订阅 */
internal class AiSpeechObserver(private val view: SettingExtendedView, netDelegate: NetDelegate) : BaseObserver<List<SettingItemContent>>(netDelegate) {
    override fun onNext(t: List<SettingItemContent>) {
        view.showSettingList(t)
    }
}
