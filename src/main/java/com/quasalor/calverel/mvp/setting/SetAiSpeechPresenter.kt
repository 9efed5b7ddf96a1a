/*
 * Adds an AI-speech request to the base presenter, using load type 0 and showing results through
 * AiSpeechObserver.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context

class SetAiSpeechPresenter(context: Context) : BaseSetMangerPresenter<SettingExtendedView>(context) {
    fun requestAiSpeech() { runIfAttached {
        apiClient.setLoadType(0)
        settingManager.getAiSpeech().subscribe(AiSpeechObserver(it, apiClient.buildWithView(it)))
    } }
}
