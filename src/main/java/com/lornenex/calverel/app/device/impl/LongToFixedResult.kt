/*
 * Ignores the incoming Long and maps every emission to the same result instance supplied at
 * construction.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import io.reactivex.rxjava3.functions.Function

internal class LongToFixedResult(
    private val info: CalverelResultInfo,
) : Function<Long, CalverelResultInfo> {
    override fun apply(it: Long): CalverelResultInfo {
        return info
    }
}
