/*
 * Wraps a custom stamp record in a result whose string is the trimmed stamp, and a null stamp
 * stays null.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CustomStampInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import io.reactivex.rxjava3.functions.Function

internal object CustomStampMapper : Function<CustomStampInfo, CalverelResultInfo> {
    override fun apply(it: CustomStampInfo): CalverelResultInfo {
        return CalverelResultInfo().apply {
            string = it.customStamp?.trim()
        }
    }
}
