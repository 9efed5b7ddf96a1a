/*
 * Discards the incoming Long and returns the result instance captured at construction for every
 * emission.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import io.reactivex.rxjava3.functions.Function

internal class InnerLongToFixedResult(
    private val info: CalverelResultInfo,
) : Function<Long, CalverelResultInfo> {
    override fun apply(it: Long): CalverelResultInfo {
        return info
    }
}
