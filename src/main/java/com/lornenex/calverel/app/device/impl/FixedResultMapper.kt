/*
 * Ignores the Unit it receives and returns the result instance given at construction on every
 * call.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import kotlin.Unit
import io.reactivex.rxjava3.functions.Function

internal class FixedResultMapper(
    private val info: CalverelResultInfo,
) : Function<Unit, CalverelResultInfo> {
    override fun apply(it: Unit): CalverelResultInfo {
        return info
    }
}
