/*
 * Error handler for an HDR range stream. A NullPointerException becomes one HDR info with empty
 * start and end, and any other error is passed on unchanged.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelHdrInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal object HdrRangeFallback : Function<Throwable, ObservableSource<out CalverelHdrInfo>> {
    override fun apply(it: Throwable): ObservableSource<out CalverelHdrInfo> {
        return if (it is NullPointerException) {
            Observable.just(CalverelHdrInfo().apply {
                this.start = ""
                this.end = ""
            })
        } else {
            Observable.error(it)
        }
    }
}
