/*
 * Resolves a setting item's current option from the stored menu state and fills in the exposure
 * and resolution entries of a settings list in place. getUpdatedItem emits the updated item once
 * or reports an error. handelListLogic changes items directly and relies on inherited fields such
 * as mCameraInfo.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

class SetManagerWM1Impl
constructor(builder: NetDelegate.Builder) :
    SetManagerCommonImpl(builder) {
    // Picks a camera and a status, looks up the matching option, and writes its index and
    // translated text into the item before emitting it once.
    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        return createObservableOnSubscribe {
            try {
                val cmdInfo = mCalverelMenuSetInfoImpl.getMenuInfo(itemContent.cmd!!)
                var cameraOrigin = "F"
                val statusOrigin = if (cmdInfo.otherContent != null) {
                    val ps = itemContent.parentItemContent
                    // Exposure children use camera "F"; other combined-value items use the current
                    // camera.
                    cameraOrigin = if (ps?.cmdKey == "CMD_SET_EXPOSURE") "F" else mCameraInfo
                    val contents = DeviceLogicManager.getCmdContents(
                        cmdInfo.otherContent!!,
                        itemContent.cmdKey!!
                    )
                    // Resolution is stored as the second part of the combined value
                    if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") contents[1] else contents[0]
                } else {
                    // Only the video-source command uses the current camera when there is no
                    // combined value.
                    if (itemContent.cmdKey == "CMD_CHANGE_VIDEO_SOURCE") {
                        cameraOrigin = mCameraInfo
                    }
                    cmdInfo.status
                }
                val item =
                    mCalverelMenuOptionImpl.getOptionItemInfo(
                        itemContent.cmdId,
                        cameraOrigin,
                        statusOrigin
                    )
                itemContent.itemKey = item.index
                itemContent.itemVal = item.value.translate(mContext, itemContent.cmdKey)
                it.onNext(itemContent)
                it.onComplete()
            } catch (e: Exception) {
                // A disposed subscriber cannot receive the error, so it is only logged.
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }

    override fun handelListLogic(
        list: MutableList<SettingItemContent>,
        values: Map<String, String?>
    ) {
        // A plain for loop works here because no entries are removed.
        for (item in list) {
            when (item.cmdKey) {
                "CMD_SET_EXPOSURE_FRONT", "CMD_RECORD_RESOLUTION" -> {
                    val cmdInfo = mCalverelMenuSetInfoImpl.getMenuInfo(item.cmd!!)
                    if (cmdInfo.otherContent != null) {
                        // Splits otherContent on commas: for "3,7", resolution takes "7" and
                        // exposure takes "3"; without a comma, both take the whole string.
                        val optionValue: String = if (item.cmdKey == "CMD_RECORD_RESOLUTION") {
                            cmdInfo.otherContent!!.split(",").last()
                        } else {
                            cmdInfo.otherContent!!.split(",").first()
                        }

                        // Overwrites status on the returned menu info before the option lookup.
                        cmdInfo.status = optionValue
                        val mcmdInfo = mCalverelMenuOptionImpl.getOptionItemInfo(
                            item.cmdId,
                            mCameraInfo,
                            cmdInfo.status
                        )
                        item.itemKey = mcmdInfo.index
                        item.itemVal = mcmdInfo.value.translate(mContext, item.cmdKey)
                    }
                }
            }
        }
    }
}
