/*
 * Swallows any error and emits one empty CalverelResultInfo instead, so a failed request completes
 * with a default result rather than failing.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal object ResultErrorFallback : Function<Throwable, ObservableSource<out CalverelResultInfo>> {
    override fun apply(it: Throwable): ObservableSource<out CalverelResultInfo> {
        return Observable.just(CalverelResultInfo())
    }
}
