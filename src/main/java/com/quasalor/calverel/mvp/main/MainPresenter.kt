package com.quasalor.calverel.mvp.main

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import app.mvp.DeviceMvpView

/**
 * Adds nothing of its own; all behaviour comes from CalveRelPresenter.
 */
class MainPresenter(context: Context) : CalveRelPresenter<DeviceMvpView>(context)
