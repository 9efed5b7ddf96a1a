/*
 * Fixes the base URL to the one held by CameraHost.
 */
package com.lornenex.calverel.app.core.mvp

import android.content.Context

open class CalveRelPresenter<V : MvpView>(
    context: Context,
) : BasePresenter2<V>(context, calverel.device.CameraHost.baseUrl)
