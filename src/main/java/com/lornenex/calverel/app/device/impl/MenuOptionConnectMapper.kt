/*
 * Takes the chosen menu option, fetches the device's current connect info, and hands it to
 * ConnectInfoApplier, which adjusts the SSID and reconnects; the stream emits whatever that
 * connect emits.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import kotlin.Unit
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal class MenuOptionConnectMapper(
    private val device: NovatekDeviceControlImpl,
) : Function<CalverelMenuOptionInfo, ObservableSource<out Unit>> {
    override fun apply(it: CalverelMenuOptionInfo): ObservableSource<out Unit> {
        return device.parser.connectInfoObservable().flatMap(
            ConnectInfoApplier(
                it,
                device,
            ),
        )
    }
}
