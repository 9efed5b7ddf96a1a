/*
 * Specializes the shared settings manager for one device family by changing how menu options are
 * filtered and how the current value of a setting is read from stored menu and option tables.
 * getOptionList starts from a JP-only list or the parent's list, then narrows it by command key
 * using region, model, version name, version time or privacy status. getHdrStatus and
 * getUpdatedItem run their lookups inside observables that emit one value and complete; on failure
 * they signal the subscriber, or only log if it has already gone. handelListLogic walks the
 * initial setting list, fills in G-sensor and resolution values, drops the privacy switch on older
 * firmware and logs the whole menu table when a watched item has no value.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.utils.LogManager
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

class SetManagerA139Impl(builder: NetDelegate.Builder) : SetManagerCommonImpl(builder) {
    /**
     * Option indexes hidden for the front-only camera on A139 when the resolution's HDR time
     * switch is on.
     */
    private val mSkipFrontResolutionIndex by lazy { arrayOf("0", "2") }

    override fun getHdrStatus(): Observable<Boolean> {
        return createObservableOnSubscribe<Boolean> {
            try {
                // The non-null assertion throws when no command row exists for this model; the
                // catch below turns that into an error.
                var cmdBean =
                    mCmdDeviceInfoDao.queryCmd(
                        DeviceLogicManager.deviceModel,
                        "CMD_SET_HDR"
                    )!!
                val menuInfo: CalverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdBean.cmd)
                // The lookup always uses camera "F", whatever camera is currently selected.
                val optionItem = mCalverelMenuOptionImpl.getOptionItemInfo(cmdBean.id, "F", menuInfo.status)
                // HDR counts as on when the selected option index is "2"
                it.onNext(optionItem.index == "2")
                it.onComplete()
            } catch (e: Exception) {
                // Once the subscriber is disposed the error cannot be delivered, so it is only
                // reported to the log.
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }

    override fun getOptionList(
        itemContent: SettingItemContent,
        cameraInfo: String
    ): List<CalverelMenuOptionInfo> {
        val isJpVersion = isJpVersion()
        var optionList =
            if (isJpVersion && itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                mCalverelMenuOptionImpl.getOptionListByCmdNoNone(
                    itemContent.cmdId,
                    cameraInfo,"JP"
                )
            } else {
                super.getOptionList(itemContent, cameraInfo)
            }
        // Version names are compared as strings, so "V1.3" passes and "V1.1" does not; a G-sensor
        // item that fails this test falls through to the region filter at the end.
        if (itemContent.cmdKey == "CMD_SET_G_SENSOR" && mVersionName >= "V1.2") {
            if (DeviceLogicManager.isCurrentModelIn("A139P") ) {
                optionList = optionList.filter { it.version == "V1.2" }.toList()
            }
        } else if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION" && hdrTimeSwitchIsOn(itemContent)) {
            if (isJpVersion) {
                optionList = optionList.filter { it.version == "JP" }.toList()
            }else if (DeviceLogicManager.isCurrentModelIn("A139")) {
                // Example: for "F" indexes "0" and "2" are removed, for "F+R" and "F+I" only "0",
                // and any other camera string keeps every option.
                optionList = optionList.filter {
                    when(cameraInfo) {
                        "F"->{
                            (!mSkipFrontResolutionIndex.contains(it.index))
                        }
                        "F+R"->{
                            (it.index != "0")
                        }
                        "F+I"->{
                            it.index != "0"
                        }
                        else-> true
                    }
                }.toList()
            }else {
                // Other models remove only index "0" for the three known camera layouts.
                optionList = optionList.filter {
                    when(cameraInfo) {
                        "F"->{
                            (it.index != "0" )
                        }
                        "F+R"->{
                            (it.index != "0")
                        }
                        "F+I"->{
                            it.index != "0"
                        }
                        else-> true
                    }
                }.toList()
            }

        } else if (itemContent.cmdKey == "CMD_BLUETOOTH_KEY_AUDIO_RECORD" || itemContent.cmdKey == "CMD_BLUETOOTH_KEY_ACTION") {
            if (DeviceLogicManager.isCurrentModelIn("A139P")) {
                // On firmware time 250102 or later only options tagged "250102" remain; before
                // that every option except those does.
                optionList = optionList.filter { if(mVersionTime >= 250102){
                    it.version == "250102"
                }else it.version != "250102"  }.toList()
            }
        } else if (itemContent.cmdKey == "CMD_SET_LOOP_REC") {
            if (DeviceLogicManager.isCurrentModelIn("A139P")) {
                // If the privacy command row is missing the list is left unchanged; with privacy
                // status "1" only index "1" survives.
                mCmdDeviceInfoDao.queryCmd(
                    DeviceLogicManager.deviceModel,
                    "CMD_PRIVACY_MODE_SWITCH"
                )?.let {
                    val privacyModeMenuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(it.cmd)
                    if (privacyModeMenuInfo.status == "1")  optionList = optionList.filter {
                        (it.index == "1")
                    }.toList()
                }
            }
        } else optionList = optionList.filter {
            // Every other key, plus resolution with the HDR switch off and G-sensor below "V1.2",
            // keeps only options tagged for the firmware region, "JP" or "NONE".
            if (isJpVersion) {
                it.version == "JP"
            } else {
                it.version == "NONE"
            }
        }.toList()
        return optionList
    }

    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        return createObservableOnSubscribe<SettingItemContent> {
            try {
                val menuInfo: CalverelMenuSetInfo =
                    mCalverelMenuSetInfoImpl.getMenuInfo(itemContent.cmd!!)
                var status = menuInfo.status
                var currentCamera = "F"
                // A non-null otherContent means the status packs several sub-values; resolution
                // reads the second one and every other key the first.
                if (menuInfo.otherContent != null) {
                    currentCamera =
                        if ((itemContent.parentItemContent?.cmdKey == "CMD_SET_EXPOSURE")) {
                            "F"
                        } else {
                            mCameraInfo
                        }
                    val cmdContents =
                        DeviceLogicManager.getCmdContents(
                            menuInfo.otherContent,
                            itemContent.cmdKey!!
                        )
                    status = if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                        cmdContents[1]
                    } else {
                        cmdContents[0]
                    }
                } else if (itemContent.cmdKey == "CMD_CHANGE_VIDEO_SOURCE" ||
                    itemContent.cmdKey == "CMD_RECORD_RESOLUTION"
                ) {
                    currentCamera = mCameraInfo
                }
                // This path uses the raw menu status and camera "F", ignoring the status and
                // camera worked out above.
                val optionItemInfo = if(DeviceLogicManager.isCurrentModelIn("A139P") && itemContent.cmdKey == "CMD_SET_G_SENSOR" && mVersionName >= "V1.2" ){
                    mCalverelMenuOptionImpl.getOptionItemInfoByVersion(itemContent.cmdId, "F", menuInfo.status, mVersionName)
                }else mCalverelMenuOptionImpl.getOptionItemInfo(
                    itemContent.cmdId,
                    currentCamera!!,
                    status
                )
                // itemKey keeps the option index and itemVal its translated display text.
                itemContent.itemKey = optionItemInfo.index
                itemContent.itemVal =
                    optionItemInfo.value.translate(mContext, itemContent.cmdKey)
                it.onNext(itemContent)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * Case-insensitive substring test, so "jp" anywhere in the firmware version counts.
     */
    private fun isJpVersion(): Boolean = mFwVersion.contains("JP", ignoreCase = true)

    /**
     * 设置项初始化的专门处理逻辑
     */
    override fun handelListLogic(list: MutableList<SettingItemContent>,values: Map<String, String?>) {
        // A list iterator is used so the privacy item can be removed during the walk without
        // breaking iteration.
        val iterator = list.listIterator()
        var showLog = arrayOf(
            "CMD_TIME_LAPSE_RECORDING",
            "CMD_WIFI_FREQUENCY",
            "CMD_SET_G_SENSOR",
            "CMD_SET_LOOP_REC",
            "CMD_SET_BITRATE",
            "CMD_RECORD_RESOLUTION"
        )
        while (iterator.hasNext()) {
            val next = iterator.next()

            when (next.cmdKey) {
                "CMD_SET_G_SENSOR"->{
                    processGSensor(next)
                }
                "CMD_RECORD_RESOLUTION" -> {
                    processResolution(next,values)
                }
                "CMD_PRIVACY_MODE_SWITCH"->{
                    // Removes the privacy switch on A139P firmware with a version time earlier
                    // than 250102.
                    if(DeviceLogicManager.isCurrentModelIn("A139P") && mVersionTime < 250102){
                        iterator.remove()
                    }
                }
            }

            // Only watched keys left with a null or empty value trigger a dump of every menu row
            // to the database log under that key.
            if ((next.itemVal.isNullOrEmpty()) && showLog.indexOf(next.cmdKey) >= 0) {
                val allMenuInfo = mCalverelMenuSetInfoImpl.getAllMenuInfo()
                LogManager.getOrCreate(mContext).logDatabase(
                    "${next.cmdKey}",
                    "\n${allMenuInfo.joinToString("\n")}"
                )
            }
        }
    }

    /**
     * Only A139P is handled; other models keep whatever value the item already had.
     */
    private fun processGSensor(next: SettingItemContent) {
        if (DeviceLogicManager.isCurrentModelIn("A139P")) {
            val menuInfo: CalverelMenuSetInfo =
                mCalverelMenuSetInfoImpl.getMenuInfo(next.cmd!!)
                // Same split as in getUpdatedItem: the version-aware lookup from "V1.2" on, the
                // plain lookup before it.
                val optionItemInfo = if(mVersionName >= "V1.2" ){
                    mCalverelMenuOptionImpl.getOptionItemInfoByVersion(next.cmdId, "F", menuInfo.status, mVersionName)
                }else mCalverelMenuOptionImpl.getOptionItemInfo(next.cmdId, "F", menuInfo.status)
                next.itemKey = optionItemInfo.index
                next.itemVal =
                    optionItemInfo.value.translate(mContext, next.cmdKey)

        }

    }

    /**
     * Nothing is changed when the menu row has no packed content, so the item keeps its earlier
     * value.
     */
    private fun processResolution(next: SettingItemContent, deviceSetting: Map<String, String?>) {
        val menuInfo: CalverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(next.cmd!!)
        if (menuInfo.otherContent != null) {
            val subItemCmdStatus = DeviceLogicManager.getCmdContents(
                menuInfo.otherContent!!,
                next.cmdKey!!
            )[1]

            val item = mCalverelMenuOptionImpl.getOptionItemInfo(
                next.cmdId,
                mCameraInfo,
                subItemCmdStatus
            )
            var itemValTmp : String? = item.value
            //如果查到状态为空则用查询到的配置设置值
            if ((itemValTmp?.length ?: 0) <= 0) {
                itemValTmp = null
            }
            if (itemValTmp == null) {
                // Example: an option value of "" becomes null above, so the value stored under
                // "CMD_RECORD_RESOLUTION" in the map passed to handelListLogic is used instead.
                itemValTmp = deviceSetting[next.cmdKey]
            }

            next.itemKey = item.index
            // If both sources are empty itemVal ends up null while itemKey is still set from the
            // option.
            next.itemVal = if (itemValTmp != null) {
                itemValTmp.translate(mContext, next.cmdKey)
            } else {
                null
            }

        }
    }
}
