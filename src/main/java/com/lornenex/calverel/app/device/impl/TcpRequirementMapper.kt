/*
 * Sets requireTcp on the preview URL info to 1 for A229P models and 0 for all others, then returns
 * the same instance after changing it.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelPreviewUrlInfo
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.functions.Function

internal object TcpRequirementMapper : Function<CalverelPreviewUrlInfo, CalverelPreviewUrlInfo> {
    override fun apply(it: CalverelPreviewUrlInfo): CalverelPreviewUrlInfo {
        return it.apply {
            it.requireTcp = if (DeviceLogicManager.isCurrentModelIn("A229P")) {
                1
            } else {
                0
            }
        }
    }
}
