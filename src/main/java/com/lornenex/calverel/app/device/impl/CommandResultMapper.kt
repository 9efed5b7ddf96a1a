/*
 * Chooses what must happen after a setting command succeeds before the chain emits a Long. A Wi-Fi
 * frequency change reads the option back and reconnects using the new band. Every other command
 * waits on a timer that runs through device.startObservable, and the length of the wait depends on
 * the model and the command.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CmdInfo
import calverel.device.DeviceLogicManager
import java.util.concurrent.TimeUnit
import kotlin.Unit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

// Waits for the device to apply the command before emitting
internal class CommandResultMapper(
    private val cmdName: String,
    private val device: NovatekDeviceControlImpl,
    private val cmdInfo: CmdInfo,
    private val key: String,
) : Function<Unit, ObservableSource<out Long>> {
    override fun apply(it: Unit): ObservableSource<out Long> {
        return when (cmdName) {
            "CMD_WIFI_FREQUENCY" -> {
                // Reads the F option for this command's id and reconnects Wi-Fi through
                // MenuOptionConnectMapper, then turns the Unit result into 0L with ZeroLongMapper.
                device.menuOptionOf.getOptionItemInfoObs(cmdInfo.id, "F", key).flatMap(
                    MenuOptionConnectMapper(
                        device,
                    ),
                ).flatMap(ZeroLongMapper)
            }

            "CMD_RECORD_RESOLUTION" -> {
                // A129Plus emits 0L immediately with no delay, while other models wait 2 seconds.
                if (DeviceLogicManager.isCurrentModelIn("A129Plus")) {
                    Observable.just(0L)
                } else {
                    device.startObservable(
                        Observable.timer(
                            2,
                            TimeUnit.SECONDS,
                        ),
                    )
                }
            }

            else -> {
                // A329 models wait only 500 ms, and every other model waits 2 seconds.
                if (DeviceLogicManager.isCurrentModelIn("A329")) {
                    device.startObservable(
                        Observable.timer(
                            500,
                            TimeUnit.MILLISECONDS,
                        ),
                    )
                } else {
                    device.startObservable(
                        Observable.timer(
                            2,
                            TimeUnit.SECONDS,
                        ),
                    )
                }
            }
        }
    }
}
