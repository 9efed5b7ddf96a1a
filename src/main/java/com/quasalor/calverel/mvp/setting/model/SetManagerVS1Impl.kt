/*
 * Adds model-specific setting behaviour on top of the common setting manager. It resolves an
 * item's current option from the stored menu state and narrows option lists by firmware version
 * time and privacy mode. It also fills in or removes settings-list entries and reads the HDR
 * state. getUpdatedItem and getHdrStatus wrap their lookups in observables that emit once or fail,
 * getOptionList filters the parent's list, and handelListLogic changes the given list in place,
 * all using inherited state such as mVersionTime and mCameraInfo.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

class SetManagerVS1Impl constructor(builder: NetDelegate.Builder) :
    SetManagerCommonImpl(builder) {

    /**
     * Resolves the item's stored status to an option, then writes that option's index and
     * translated text back into the same item object before emitting it once.
     */
    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        return createObservableOnSubscribe {
            try {
                // A null cmd or cmdKey throws at !!, which lands in the catch and is reported
                // through onError.
                val cmdInfo = mCalverelMenuSetInfoImpl.getMenuInfo(itemContent.cmd!!)
                var cameraOrigin = "F"
                // With otherContent the status is a combined value split by getCmdContents;
                // otherwise the plain stored status is used.
                val statusOrigin = if (cmdInfo.otherContent != null) {
                    val ps = itemContent.parentItemContent
                    // Children of the exposure parent always resolve against camera "F"; every
                    // other combined-value item uses the current camera.
                    cameraOrigin = if (ps?.cmdKey == "CMD_SET_EXPOSURE") "F" else mCameraInfo
                    val contents = DeviceLogicManager.getCmdContents(
                        cmdInfo.otherContent!!,
                        itemContent.cmdKey!!
                    )
                    // Resolution is stored as the second part of the combined value
                    if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") contents[1] else contents[0]
                } else {
                    // Without otherContent, only the video-source command switches to the current
                    // camera, and all others stay on "F".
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
                // After the subscriber has disposed, the error can no longer be delivered, so it
                // is only logged.
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * Starts from the parent's list and filters it in two cases; any other key returns the
     * parent's list unchanged.
     */
    override fun getOptionList(
        itemContent: SettingItemContent,
        cameraInfo: String
    ): List<CalverelMenuOptionInfo> {
        val optionList = super.getOptionList(itemContent, cameraInfo)
        return if (isLoopRecForMini2(itemContent)) {
            handleLoopRecPrivacyMode(optionList)
        } else if (listOf(
                "CMD_BLUETOOTH_KEY_AUDIO_RECORD",
                "CMD_BLUETOOTH_KEY_ACTION"
            ).contains(itemContent.cmdKey)
        ) {
            // Newer firmware uses the options tagged with version 250102, older firmware the rest
            optionList.filter {
                // With mVersionTime 250110, only options whose version is "250102" remain; with
                // 241231, exactly those options are dropped.
                if (mVersionTime >= 250102) it.version == "250102" else it.version != "250102"
            }.toMutableList()
        } else optionList
    }

    /**
     * True only for loop recording on a VS1 model whose version time is at least 241206.
     */
    private fun isLoopRecForMini2(itemContent: SettingItemContent): Boolean {
        return itemContent.cmdKey == "CMD_SET_LOOP_REC"
                && DeviceLogicManager.isCurrentModelIn("VS1")
                && mVersionTime >= 241206
    }

    /**
     * If the device has no privacy-mode command, the list is returned as is; when privacy mode's
     * status is "1", only the option with index "1" is kept.
     */
    private fun handleLoopRecPrivacyMode(optionList: List<CalverelMenuOptionInfo>): List<CalverelMenuOptionInfo> {
        val cmdInfo =
            mCmdDeviceInfoDao.queryCmd(
                DeviceLogicManager.deviceModel,
                "CMD_PRIVACY_MODE_SWITCH"
            ) ?: return optionList
        if (mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd).status == "1") {
            return optionList.filter {
                it.index == "1"
            }.toMutableList()
        }
        return optionList
    }

    /**
     * Uses an explicit iterator so that entries can be removed during the walk without a
     * concurrent-modification failure.
     */
    override fun handelListLogic(
        list: MutableList<SettingItemContent>,
        values: Map<String, String?>
    ) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            when (item.cmdKey) {
                "CMD_RECORD_RESOLUTION" -> {
                    val cmdInfo = mCalverelMenuSetInfoImpl.getMenuInfo(item.cmd!!)
                    if (cmdInfo.otherContent != null) {
                        val optionValue = DeviceLogicManager.getCmdContents(
                            cmdInfo.otherContent!!,
                            item.cmdKey!!
                        )[1]
                        val mcmdInfo = mCalverelMenuOptionImpl.getOptionItemInfo(
                            item.cmdId,
                            mCameraInfo,
                            optionValue
                        )
                        // Fall back to the given values when the option has no text
                        val value = mcmdInfo.value.takeIf { it.isNotEmpty() }
                            ?: values[item.cmdKey!!]
                        item.itemKey = mcmdInfo.index
                        item.itemVal = value?.let {
                            it.translate(mContext, item.cmdKey)
                        }
                    }
                }

                "CMD_SET_EXPOSURE_FRONT" -> {
                    val cmdInfo = mCalverelMenuSetInfoImpl.getMenuInfo(item.cmd!!)
                    if (cmdInfo.otherContent != null) {
                        cmdInfo.status =
                            DeviceLogicManager.getCmdContents(
                                cmdInfo.otherContent!!,
                                item.cmdKey!!
                            )[0]
                        val mcmdInfo = mCalverelMenuOptionImpl.getOptionItemInfo(
                            item.cmdId,
                            mCameraInfo,
                            cmdInfo.status
                        )
                        item.itemKey = mcmdInfo.index
                        item.itemVal =
                            mcmdInfo.value.translate(mContext, item.cmdKey)
                    }
                }

                "CMD_BLUETOOTH_KEY" -> {
                    // The Bluetooth key entry is removed on firmware below 240411, for example
                    // 240301.
                    if (mVersionTime < 240411) {
                        iterator.remove()
                    }
                }

                "CMD_PRIVACY_MODE_SWITCH" -> {
                    // The privacy-mode entry is removed below 241206, the same threshold that
                    // enables the loop-recording filter.
                    if (mVersionTime < 241206) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Emits true only when HDR's current option has index "2". If the device has no HDR command,
     * the !! throws and the error goes to onError unless the subscriber has disposed.
     */
    override fun getHdrStatus(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                val cmdInfo =
                    mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_SET_HDR")!!
                val calverelMenuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd)
                // HDR is always resolved against camera "F".
                val item = mCalverelMenuOptionImpl.getOptionItemInfo(cmdInfo.id, "F", calverelMenuInfo.status)
                emitter.onNext(item.index == "2")
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }
}
