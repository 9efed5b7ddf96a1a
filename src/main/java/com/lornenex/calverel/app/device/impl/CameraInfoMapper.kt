/*
 * Maps a device result onto a camera-count record, so it can serve as an RxJava map step.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelCameraInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import io.reactivex.rxjava3.functions.Function

internal object CameraInfoMapper : Function<CalverelResultInfo, CalverelCameraInfo> {
    override fun apply(it: CalverelResultInfo): CalverelCameraInfo {
        return CalverelCameraInfo().apply {
            // Only the exact string "1" means two sensors; any other value reports just the front
            // sensor with total 1.
            if (it.value == "1") {
                frontSensor = "1"
                rearSensor = "1"
                total = 2
            } else {
                frontSensor = "1"
                total = 1
            }
        }
    }
}
