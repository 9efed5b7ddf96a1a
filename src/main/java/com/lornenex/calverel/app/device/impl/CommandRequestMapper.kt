/*
 * Sends a menu-setting command to the device and then chains CommandResultMapper, so the emitted
 * Long arrives only after that post-command step finishes.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CmdInfo
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal class CommandRequestMapper(
    private val cmdName: String,
    private val device: NovatekDeviceControlImpl,
    private val extra: String?,
    private val key: String,
) : Function<CmdInfo, ObservableSource<out Long>> {
    override fun apply(it: CmdInfo): ObservableSource<out Long> {
        // For CMD_SET_HDR_TIME, extra goes in the key position with an empty third argument, and a
        // null extra throws; other commands pass key and extra as given.
        return when (cmdName) {
            "CMD_SET_HDR_TIME" -> device.menuSetInfoOf.setMenuInfoObs(
                it.cmd, extra!!, "",
            )
            else -> device.menuSetInfoOf.setMenuInfoObs(it.cmd, key, extra)
        }.flatMap(
            CommandResultMapper(
                cmdName,
                device,
                it,
                key,
            ),
        )
    }
}
