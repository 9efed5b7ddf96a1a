/*
 * Turns a car number record into a result whose string is the trimmed plate text.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CarNumberInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.functions.Function

internal object CarNumberMapper : Function<CarNumberInfo, CalverelResultInfo> {
    override fun apply(it: CarNumberInfo): CalverelResultInfo {
        return CalverelResultInfo().apply {
            // WR1 models read carNumberWR1 and all others read carNumber; a null field leaves
            // string null, not empty.
            string = if (DeviceLogicManager.isCurrentModelIn("WR1")) {
                it.carNumberWR1?.trim()
            } else {
                it.carNumber?.trim()
            }
        }
    }
}
