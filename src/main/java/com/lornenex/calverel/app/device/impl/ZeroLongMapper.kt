/*
 * Ignores its Unit input and emits a single 0L, which lets Unit-producing steps such as the Wi-Fi
 * reconnect feed Long streams.
 */
package com.lornenex.calverel.app.device.impl

import kotlin.Unit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal object ZeroLongMapper : Function<Unit, ObservableSource<out Long>> {
    override fun apply(it: Unit): ObservableSource<out Long> {
        return Observable.just(0L)
    }
}
