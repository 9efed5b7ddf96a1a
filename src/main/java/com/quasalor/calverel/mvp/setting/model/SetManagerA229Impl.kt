/*
 * Tailors the settings menu to A229-family devices on top of the shared settings manager. It trims
 * option lists, works out an item's current choice and rewrites list entries before they are
 * shown. Each path reads the stored status through mCalverelMenuSetInfoImpl, option rows through
 * mCalverelMenuOptionImpl and command rows through mCmdDeviceInfoDao. isTargetVersion switches
 * parking mode to version-specific option rows in getOptionList, getUpdatedItem and
 * handleChildMenuList, and handelListLogic repeats the same test inline. hdrTimeSwitchIsOn decides
 * whether getOptionList hides some recording resolutions.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

class SetManagerA229Impl(builder: NetDelegate.Builder) : SetManagerCommonImpl(builder) {
    companion object {
        private const val TAG = "SetManagerA229Impl"
    }

    /**
     * Option indexes removed from the "F" resolution list on A229S while the HDR switch is on;
     * they are matched against each option's index string.
     */
    private val mA229S_SkipResolution_F_Index by lazy {
        arrayOf("2", "3")
    }
    /**
     * Option index removed from the "F+R" resolution list under the same HDR condition.
     */
    private val mA229S_SkipResolution_F_R_Index by lazy {
        arrayOf("6")
    }

    /**
     * Recomputed on every read, so it follows the current model and version; for example, A229S at
     * 240908 gives false and at 240909 gives true.
     */
    private val isTargetVersion
        get() = DeviceLogicManager.isCurrentModelIn("A229P", "A229S") && mVersionTime >= 240909

    /**
     * Resolution and video source lists come from the superclass with the given cameraInfo; every
     * other key reads option rows for camera "F" and mVersionName. The run block then filters the
     * list by cmdKey.
     */
    override fun getOptionList(
        itemContent: SettingItemContent,
        cameraInfo: String
    ): List<CalverelMenuOptionInfo> = when (itemContent.cmdKey) {
        "CMD_RECORD_RESOLUTION", "CMD_CHANGE_VIDEO_SOURCE" -> super.getOptionList(itemContent, cameraInfo)
        else -> mCalverelMenuOptionImpl.getOptionListByCmd(itemContent.cmdId, "F", mVersionName)
    }.run {
        when (itemContent.cmdKey) {
            "CMD_RECORD_RESOLUTION" -> {
                // With cameraInfo "F", options with index "2" or "3" are dropped; with "F+R",
                // index "6" is dropped; any other cameraInfo, or HDR off, returns the list
                // unchanged.
                if (hdrTimeSwitchIsOn(itemContent = itemContent) && DeviceLogicManager.isCurrentModelIn("A229S")) {
                    when(cameraInfo) {
                        "F"->this.filter { !mA229S_SkipResolution_F_Index.contains(it.index) }
                        "F+R"->this.filter { !mA229S_SkipResolution_F_R_Index.contains(it.index) }
                        else->this
                    }
                } else {
                    this
                }
            }
            "CMD_PARKING_MODE" -> {
                // Rows tagged "240909" are shown only on the target version, and all other rows
                // only below it, so exactly one of the two sets appears.
                filter {
                    if (isTargetVersion) {
                        it.version == "240909"
                    } else {
                        it.version != "240909"
                    }
                }
            }
            "CMD_BLUETOOTH_KEY_AUDIO_RECORD",
            "CMD_BLUETOOTH_KEY_ACTION" -> {
                // 按固件版本 241129 过滤选项
                when {
                    // A229P and A229S use the same rule: from 241129 on, only rows tagged "241129"
                    // stay; below it, those rows are hidden. Other models get the list unfiltered.
                    DeviceLogicManager.isCurrentModelIn(
                        "A229P"
                    ) -> {
                        filter {
                            if (mVersionTime >= 241129) {
                                it.version == "241129"
                            } else {
                                it.version != "241129"
                            }
                        }
                    }
                    DeviceLogicManager.isCurrentModelIn(
                        "A229S"
                    ) -> {
                        filter {
                            if (mVersionTime >= 241129) {
                                it.version == "241129"
                            } else {
                                it.version != "241129"
                            }
                        }
                    }
                    else -> this
                }
            }
            "CMD_SET_LOOP_REC" -> {
                // 如果 CMD_PRIVACY_MODE_SWITCH 打开，循环录制只保留选项 1
                val menu = mCmdDeviceInfoDao.queryCmd(
                    DeviceLogicManager.deviceModel, "CMD_PRIVACY_MODE_SWITCH"
                )
                // If this model has no privacy switch command, or its status is not "1", the list
                // is kept; otherwise only the option with index "1" remains.
                if (menu == null || mCalverelMenuSetInfoImpl.getMenuInfo(menu.cmd).status != "1") {
                    this
                } else {
                    filter { it.index == "1" }
                }

            }
            else -> this
        }
    }

    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        // Emits the item once, with itemKey and itemVal resolved from the stored status, then
        // completes.
        return createObservableOnSubscribe { emitter ->
            try {
                // A null cmd or cmdKey throws here; the catch below turns that into onError.
                val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(itemContent.cmd!!)
                var cameraInfo = "F"
                var menuStatus = menuInfo.status
                // When otherContent exists, the status is read from its parsed parts: element 1
                // for resolution and element 0 for other keys. Camera info becomes mCameraInfo
                // unless the parent item is the exposure menu.
                if (menuInfo.otherContent != null) {
                    if (itemContent.parentItemContent?.cmdKey != "CMD_SET_EXPOSURE") {
                        cameraInfo=mCameraInfo
                    }
                    val cmdContents = DeviceLogicManager.getCmdContents(
                        menuInfo.otherContent,
                        itemContent.cmdKey!!
                    )
                    menuStatus = if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                        cmdContents[1]
                    } else {
                        cmdContents[0]
                    }
                } else {
                    // Without otherContent, only video source uses the current camera info; every
                    // other key stays on "F".
                    cameraInfo = when (itemContent.cmdKey) {
                        "CMD_CHANGE_VIDEO_SOURCE" -> mCameraInfo
                        else -> {
                            cameraInfo
                        }
                    }
                }
                // Parking mode on the target version looks up by the raw menu status and version
                // time, ignoring the cameraInfo and menuStatus worked out above.
                val optionItemInfo = if (itemContent.cmdKey == "CMD_PARKING_MODE" && isTargetVersion) {
                    mCalverelMenuOptionImpl.getOptionItemInfoByVersion(itemContent.cmdId, "F", menuInfo.status, mVersionTime.toString())
                } else {
                    mCalverelMenuOptionImpl.getOptionItemInfo(itemContent.cmdId, cameraInfo, menuStatus)
                }
                itemContent.itemKey = optionItemInfo.index
                itemContent.itemVal = optionItemInfo.value.translate(mContext, itemContent.cmdKey)
                emitter.onNext(itemContent)
                emitter.onComplete()
            } catch (e: Exception) {
                // A disposed subscriber can no longer receive the error, so it is logged instead.
                if (emitter.isDisposed()) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    override fun handelListLogic(
        list: MutableList<SettingItemContent>, values: Map<String, String?>
    ) {
        // The first pass fills itemKey and itemVal for resolution, exposure and parking items; the
        // second pass removes or adjusts entries.
        for (entity in list) {
            when (entity?.cmdKey) {
                "CMD_RECORD_RESOLUTION",
                "CMD_SET_EXPOSURE_FRONT",
                "CMD_SET_EXPOSURE_REAR",
                "CMD_SET_EXPOSURE_INTERIOR" -> {
                    val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(entity.cmd!!)
                    if (menuInfo.otherContent != null) {
                        // Element 1 of the parsed otherContent is the status; entries without
                        // otherContent keep their current values.
                        val menuStatus = DeviceLogicManager.getCmdContents(menuInfo.otherContent!!, entity.cmdKey)[1]
                        val optionItemInfo =
                            mCalverelMenuOptionImpl.getOptionItemInfo(entity.cmdId, mCameraInfo, menuStatus)
                        // An empty or null option value falls back to values[cmdKey]; if that is
                        // also missing, itemVal becomes null.
                        val locationSettingOption = optionItemInfo.value?.takeIf { it.isNotEmpty() } ?: values[entity.cmdKey]
                        entity.itemKey = optionItemInfo.index
                        entity.itemVal = locationSettingOption?.let { it.translate(mContext, entity.cmdKey) }

                    }
                }
                "CMD_PARKING_MODE" -> {
                    // The same condition as isTargetVersion, written out.
                    if (DeviceLogicManager.isCurrentModelIn("A229P", "A229S") && mVersionTime >= 240909) {
                        val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(entity.cmd!!)
                        val optionItemInfo = mCalverelMenuOptionImpl.getOptionItemInfoByVersion(entity.cmdId, "F", menuInfo.status, mVersionTime.toString())
                        entity.itemKey = optionItemInfo.index
                        entity.itemVal = optionItemInfo.value.translate(mContext, entity.cmdKey)
                    }
                }
                else -> {}
            }
        }
        // An explicit iterator lets entries be removed while walking the list.
        val configItr = list.listIterator()
        while (configItr.hasNext()) {
            val entity = configItr.next()
            // The Bluetooth key entry is removed for model "A229" when mVersionTime is below
            // 20240929.
            if (entity?.cmdKey == "CMD_BLUETOOTH_KEY" && DeviceLogicManager.isCurrentModelIn("A229") && mVersionTime < 20240929) {
                configItr.remove()
            }
            // 文件保存位置为 1 时，关闭 PRIVACY_MODE_SWITCH
            if (entity?.cmdKey == "CMD_PRIVACY_MODE_SWITCH") {
                val menu = mCmdDeviceInfoDao.queryCmd(
                    DeviceLogicManager.deviceModel, "CMD_SET_FILE_SAVE_LOCATION"
                )
                // If the save-location status is "1" and the privacy switch is on, the switch is
                // shown as off, with key "0" and not selected; set writes the same entity back.
                if (menu != null && mCalverelMenuSetInfoImpl.getMenuInfo(menu.cmd).status == "1" && entity.itemKey == "1") {
                    entity.itemKey = "0"
                    entity.isSelected = false
                    configItr.set(entity)
                }
            }
        }
    }

    override fun handleChildMenuList(menuList: MutableList<SettingItemContent>) {
        // Only parking mode on the target version is re-resolved; every other child entry is left
        // as it came.
        for (entity in menuList) {
            if (entity.cmdKey == "CMD_PARKING_MODE" && isTargetVersion) {
                val menuInfoItem = mCmdInfoDao.getById(entity.cmdId)
                val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(menuInfoItem.cmd)
                val optionItemInfo = mCalverelMenuOptionImpl.getOptionItemInfoByVersion(entity.cmdId, "F", menuInfo.status, mVersionTime.toString())
                // Entries of itemType 4 are also marked selected exactly when the resolved index
                // is "1".
                if (entity.itemType == 4) {
                    entity.isSelected = optionItemInfo.index == "1"
                }
                entity.itemKey = optionItemInfo.index
                entity.itemVal = optionItemInfo.value.translate(mContext, menuInfoItem.cmdKey)
            }
        }
    }

    override fun hdrTimeSwitchIsOn(itemContent: SettingItemContent): Boolean {
        // On A229S, a front HDR status of "1" means on. A status of "2" means on only if the
        // stored HDR time status passes isInTimeRange. Any other status, or no HDR command, gives
        // false.
        if (DeviceLogicManager.isCurrentModelIn("A229S")) {
            val hdrMenu =
                mCmdDeviceInfoDao.queryCmd(
                    DeviceLogicManager.deviceModel,
                    "CMD_HDR_FRONT"
                )
            return when (hdrMenu?.run { mCalverelMenuSetInfoImpl.getMenuInfo(hdrMenu.cmd)?.status }) {
                "1" -> true
                "2" -> {
                    val timeMenu = mCmdDeviceInfoDao.queryCmd(
                        DeviceLogicManager.deviceModel,
                        "CMD_GET_HDR_TIME"
                    )
                    when {
                        // If there is no HDR time command, or its cmd is empty, the time window
                        // counts as off.
                        timeMenu?.cmd.isNullOrEmpty() -> {
                            false
                        }
                        else -> DeviceLogicManager.isInTimeRange(
                            mCalverelMenuSetInfoImpl.getMenuInfo(
                                timeMenu!!.cmd
                            ).status
                        )
                    }
                }
                else -> false
            }
        } else {
            // Models other than A229S use the superclass rule.
            return super.hdrTimeSwitchIsOn(itemContent)
        }
    }
}
