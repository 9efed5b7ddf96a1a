package com.quasalor.calverel.mvp.setting

import android.content.Context

class SetAiSpeechPresenter(context: Context) : BaseSetMangerPresenter<SettingExtendedView>(context) {
    /**
     * Uses the lazily built settingManager inherited from the base presenter.
     */
    fun requestAiSpeech() { run {
        netBuilder.setLoadType(0)
        settingManager.aiSpeech.subscribe(AiSpeechObserver(it, netBuilder.buildWithView(it)))
    } }
}
