/*
 * Hands loaded driving info to the preview callback as a side effect, then maps the item back to
 * the stored file so downstream observers receive a FileInfo.
 */
package com.quasalor.calverel.mvp.preview.video

import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.bean.DrivingInfo
import io.reactivex.rxjava3.functions.Function
import calverel.preview.PreviewCallback

class DrivingInfoMapper(
    private val view: PreviewCallback,
    private val fileInfo: FileInfo
) : Function<DrivingInfo, FileInfo> {

    override fun apply(drivingInfo: DrivingInfo): FileInfo {
        view.onDrivingInfo(drivingInfo)
        return fileInfo
    }
}
