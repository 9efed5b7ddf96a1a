/*
 * Supplies the settings screens for one device model by extending SetManagerCommonImpl and
 * overriding how child menus, option lists, current values and top-level lists are built. Most
 * decisions are driven by mVersionTime, compared against thresholds such as 240927, 241126 and
 * 250120, and by states of related commands read through the menu and command DAOs. The observable
 * methods build their result synchronously inside createObservableOnSubscribe, emit it once and
 * complete. handelListLogic and handleChildMenuList mutate lists that were built elsewhere, so
 * they depend on items already carrying cmd, cmdId and cmdKey.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import calverel.device.DeviceLogicManager
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate
import io.reactivex.rxjava3.core.Observable

/**
 * The builder is passed straight to the common implementation, which owns the DAOs, mContext,
 * mCameraInfo and the version fields used here.
 */
class SetManagerA329Impl(builder: NetDelegate.Builder): SetManagerCommonImpl(builder) {

    /**
     * 跳过 F 的分辨率选项
     */
    private val mSkipFrontResolutionIndex by lazy { arrayOf("0", "2", "4") }

    /**
     * 跳过 F+R 的分辨率选项
     */
    private val mSkipFrontRearResolutionIndex by lazy { arrayOf("0", "2", "4") } // 跳过 F+R 的 分辨率选项

    /**
     * Picks one of four builders by cmdKey and firmware state. For example,
     * CMD_NORMAL_RECORDING_LED_CONTROL with mVersionTime 250119 goes to createOptionList even when
     * sub menus exist, while 250120 or later uses the sub menus.
     */
    override fun getChildSettingList(itemContent: SettingItemContent): Observable<List<SettingItemContent>> {

        return createObservableOnSubscribe {emitter ->
            try {

                val childMenuList: List<SettingItemContent>
                // Both manager keys build their rows from sub menus inside
                // createNoValueMangerList, so the sub menu query below is skipped for them.
                if (itemContent.cmdKey in arrayOf("CMD_SSD_MANAGER", "CMD_FORMAT_MANAGER")) {
                    childMenuList = createNoValueMangerList(itemContent)
                } else {
                    val menuInfoList =
                        mMenuInfoDao.getSubMenus(
                            DeviceLogicManager.deviceModel,
                            itemContent.cmdId,
                            mVersionName
                        )
                    if (itemContent.cmdKey in arrayOf(
                            "CMD_NORMAL_RECORDING_LED_CONTROL",
                            "CMD_PARKING_RECORDING_LED_CONTROL",
                        )
                    ) {
                        childMenuList = if (mVersionTime >= 250120) {
                            createChildMenuList(itemContent, menuInfoList)
                        } else {
                            createOptionList(itemContent)
                        }
                    } else if (menuInfoList.isNotEmpty()) {
                        childMenuList = createChildMenuList(itemContent, menuInfoList)
                    } else {
                        childMenuList = if (itemContent.cmdKey in arrayOf(
                                "CMD_BAK_SDCARD_TO_SSD",
                                "CMD_DELETE_SSD_FILE"
                            )
                        ) {
                            createSsdOptionList(itemContent)
                        } else {
                            createOptionList(itemContent)
                        }
                    }
                }

                emitter.onNext(childMenuList)
                emitter.onComplete()
            } catch (e: Exception) {
                // Once the subscriber has disposed, nothing receives onError, so the exception is
                // only logged.
                if (emitter.isDisposed)
                    reportLog(null, e)
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Resolution and video source options depend on cameraInfo and come from the base class; every
     * other command always loads the "F" option set, whatever cameraInfo is passed.
     */
    override fun getOptionList(itemContent: SettingItemContent, cameraInfo: String): List<CalverelMenuOptionInfo> {
        val optionItemList: List<CalverelMenuOptionInfo>
        if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION" ||
            itemContent.cmdKey == "CMD_CHANGE_VIDEO_SOURCE") {  // 方向切换和通道切换，需要额外的处理
            optionItemList = super.getOptionList(itemContent, cameraInfo)
        } else {
            optionItemList = mCalverelMenuOptionImpl.getOptionListByCmd(itemContent.cmdId, "F", mVersionName)
        }

        // 剔除掉与设备机型不匹配的选项
        itemContent.cmdKey?.let {
            when (it) {
                "CMD_BLUETOOTH_KEY_AUDIO_RECORD", "CMD_BLUETOOTH_KEY_ACTION" -> {
                    val targetOptionList = ArrayList<CalverelMenuOptionInfo>()
                    optionItemList.forEach { o ->
                        val isTarget = if (mVersionTime >= 241126) {
                            o.version == "241126"
                        } else {
                            o.version != "241126"
                        }

                        if (isTarget) {
                            targetOptionList.add(o)
                        }
                    }
                    return targetOptionList.toList()
                }
                "CMD_PARKING_MODE" -> {
                    val targetOptionList = ArrayList<CalverelMenuOptionInfo>()
                    optionItemList.forEach { o ->
                        val isTarget = if (mVersionTime >= 240927) {
                            o.version == "240927"
                        } else {
                            o.version == "NONE"
                        }

                        if (isTarget) {
                            targetOptionList.add(o)
                        }
                    }
                    return targetOptionList.toList()
                }
                "CMD_RECORD_RESOLUTION" -> {
                    // Resolution filtering applies only while hdrTimeSwitchIsOn reports true for
                    // this item. Then indices "0", "2" and "4" are removed for "F" and "F+R". Any
                    // other cameraInfo falls through to the unfiltered list at the end.
                    if (!hdrTimeSwitchIsOn(itemContent)) {
                        return optionItemList
                    }

                    if (cameraInfo == "F") {
                        val targetOptionList = ArrayList<CalverelMenuOptionInfo>()
                        optionItemList.forEach { o ->
                            if (!mSkipFrontResolutionIndex.contains(o.index)) {
                                targetOptionList.add(o)
                            }
                        }
                        return targetOptionList.toList()
                    }

                    if (cameraInfo == "F+R") {
                        val targetOptionList = ArrayList<CalverelMenuOptionInfo>()
                        optionItemList.forEach { o ->
                            if (!mSkipFrontRearResolutionIndex.contains(o.index)) {
                                targetOptionList.add(o)
                            }
                        }
                        return targetOptionList.toList()
                    }
                }
                "CMD_SET_LOOP_REC" -> {
                    // 隐私模式状态为 1 时只保留索引为 1 的选项
                    val privacyCmdInfo = mCmdDeviceInfoDao.queryCmd(
                        DeviceLogicManager.deviceModel,
                        "CMD_PRIVACY_MODE_SWITCH"
                    )
                    // If the privacy command is not defined for this device model, or its status
                    // is not "1", the loop recording options are returned unchanged.
                    if (privacyCmdInfo != null) {
                        val privacyCmdStatus =
                            mCalverelMenuSetInfoImpl.getMenuInfo(privacyCmdInfo.cmd)
                        if (privacyCmdStatus.status == "1") {
                            val targetOptionList = ArrayList<CalverelMenuOptionInfo>()
                            optionItemList.forEach { o ->
                                if (o.index == "1") {
                                    targetOptionList.add(o)
                                }
                            }
                            return targetOptionList.toList()
                        }
                    }
                }
            }
        }

        return optionItemList
    }


    /**
     * todo: 停车录影状态
     */
    override fun getParkingModeStatus(): Observable<Boolean> {
        return Observable.just(false)
    }

    /**
     * Resolves which option matches the device's stored value and writes its index and translated
     * text back into the same itemContent before emitting it.
     */
    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        return createObservableOnSubscribe { emitter ->
            try {
                // A null cmd throws here and ends up in the catch, so the subscriber receives an
                // error instead of an item.
                val deviceSettingInfo = mCalverelMenuSetInfoImpl.getMenuInfo(itemContent.cmd!!)
                var cameraInfo = "F"
                var otherContentIndex = deviceSettingInfo.status

                // When otherContent is present, the option index is taken from it rather than from
                // status: the second element for resolution and the first for everything else.
                // Exposure children always look up "F"; other items use the current mCameraInfo.
                if (deviceSettingInfo.otherContent != null) {
                    cameraInfo = if (itemContent.parentItemContent?.cmdKey == "CMD_SET_EXPOSURE") "F" else mCameraInfo
                    if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                        otherContentIndex = DeviceLogicManager.getCmdContents(deviceSettingInfo.otherContent, itemContent.cmdKey!!)[1]
                    } else {
                        otherContentIndex = DeviceLogicManager.getCmdContents(deviceSettingInfo.otherContent, itemContent.cmdKey!!)[0]
                    }
                } else if (itemContent.cmdKey == "CMD_CHANGE_VIDEO_SOURCE") { // 通道设置的
                    cameraInfo = mCameraInfo
                }

                val optionItemInfo =
                    if (itemContent.cmdKey == "CMD_PARKING_MODE" && isTargetVersion()) {
                        mCalverelMenuOptionImpl.getOptionItemInfoByVersion(itemContent.cmdId, "F", deviceSettingInfo.status, mVersionTime.toString())
                    }else {
                        mCalverelMenuOptionImpl.getOptionItemInfo(itemContent.cmdId, cameraInfo, otherContentIndex)
                    }

                // 更新设置数据
                itemContent.itemKey = optionItemInfo.index
                itemContent.itemVal = optionItemInfo.value.translate(mContext, itemContent.cmdKey)

                emitter.onNext(itemContent)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    reportLog(null, e)
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Shares the 240927 threshold with the parking-mode branches in getOptionList and
     * handleChildMenuList.
     */
    private fun isTargetVersion(): Boolean = mVersionTime >= 240927


    /**
     * Adjusts a top-level list in place using values, a map from cmdKey to the device-reported
     * value. A list iterator is used so entries can be replaced or removed during the walk; a
     * free-space value of "-1" removes the matching row.
     */
    override fun handelListLogic(list: MutableList<SettingItemContent>, values: Map<String, String?>) {

        val ssdFreeSpace = values["CMD_GET_SSD_FREE_SPACE"]
        val freeSpace = values["CMD_DISK_FREE_SPACE"]

        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.cmdKey?.let { cmdKey ->
                when(cmdKey) {
                    "CMD_RECORD_RESOLUTION" -> {
                        val deviceSettingInfo = mCalverelMenuSetInfoImpl.getMenuInfo(item.cmd!!)
                        if (deviceSettingInfo.otherContent != null) {
                            val otherContentIndex = DeviceLogicManager.getCmdContents(deviceSettingInfo.otherContent!!, item.cmdKey)[1]

                            val optionItemInfo = mCalverelMenuOptionImpl.getOptionItemInfo(item.cmdId, mCameraInfo, otherContentIndex)

                            var cmdValue: String? = optionItemInfo.value
                            // If the matched option has no text, the raw value reported for the
                            // command is shown instead; if both are missing, itemVal becomes null.
                            if (cmdValue.isNullOrEmpty()) {
                                cmdValue = values[item.cmdKey]
                            }

                            item.itemKey = optionItemInfo.index
                            item.itemVal = cmdValue?.translate(mContext, item.cmdKey)
                        }
                    }
                    "CMD_PRIVACY_MODE_SWITCH" -> {
                        val privacyCmdInfo = mCmdDeviceInfoDao.queryCmd(
                            DeviceLogicManager.deviceModel,
                            "CMD_SET_FILE_SAVE_LOCATION")
                        if (privacyCmdInfo != null) {
                            val fileSaveStatus = mCalverelMenuSetInfoImpl.getMenuInfo(privacyCmdInfo.cmd)
                            // While file save location status is "1", a privacy switch showing "1"
                            // is displayed as off and unselected; the device setting itself is not
                            // changed here.
                            if (fileSaveStatus.status == "1" && item.itemKey == "1") {
                                item.itemKey = "0"
                                item.isSelected = false

                                iterator.set(item)
                            }
                        }
                    }
                    "CMD_FORMAT_MANAGER" -> {
                        // When SSD free space is "-1", the row becomes CMD_FORMAT_SD_CARD; when
                        // only disk free space is "-1", it becomes CMD_FORMAT_SSD. If neither is
                        // "-1", the manager row stays, so getChildSettingList still builds its sub
                        // menu.
                        val cmdKeyValue = if (ssdFreeSpace == "-1") {
                            "CMD_FORMAT_SD_CARD"
                        } else {
                            "CMD_FORMAT_SSD"
                        }

                        if (ssdFreeSpace == "-1" || freeSpace == "-1") {
                            // The replacement copies every field of the old row except cmdKey.
                            val formatManger = SettingItemContent(
                                item.cmd,
                                item.cmdId,
                                cmdKeyValue,
                                item.parentItemContent,
                                item.itemType,
                                item.itemName,
                                item.itemKey,
                                item.itemVal,
                                item.otherContent,
                                item.isSelected
                            )
                            iterator.set(formatManger)
                        }
                    }
                    "CMD_GET_SSD_FREE_SPACE" -> {
                        if (ssdFreeSpace == "-1") {
                            iterator.remove()
                        }
                    }
                    "CMD_DISK_FREE_SPACE" -> {
                        if (freeSpace == "-1") {
                            iterator.remove()
                        }
                    }
                    "CMD_PARKING_RECORDING_LED_CONTROL", "CMD_NORMAL_RECORDING_LED_CONTROL" -> {
                        // From 250120 on, these rows open a child menu in getChildSettingList, so
                        // the value text beside them is cleared.
                        if (mVersionTime >= 250120) {
                            item.itemVal = ""

                            iterator.set(item)
                        }

                    }
                }
            }
        }
    }

    /**
     * Only the first CMD_PARKING_MODE row is refreshed. The plain return inside the inline forEach
     * leaves the whole method, while return@forEach on older firmware just moves on to the next
     * row.
     */
    override fun handleChildMenuList(menuList: MutableList<SettingItemContent>) {
        menuList.forEach {
            when(it.cmdKey) {
                "CMD_PARKING_MODE" -> {
                    if (this.mVersionTime < 240927) return@forEach

                    val cmdInfo = mCmdInfoDao.getById(it.cmdId)
                    val deviceSettingInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd)
                    val optionItemInfo = mCalverelMenuOptionImpl.getOptionItemInfoByVersion(it.cmdId, "F", deviceSettingInfo.status, this.mVersionTime.toString())
                    // For type 4 rows, the row is shown as selected exactly when the resolved
                    // option index is "1".
                    if (it.itemType == 4) { // 处理勾选的状态
                        it.isSelected = optionItemInfo.index=="1"
                    }
                    it.itemKey = optionItemInfo.index
                    it.itemVal = optionItemInfo.value.translate(mContext, it.cmdKey)

                    return
                }
            }
        }
    }

    // -------------------------------------------------------------------------------------------

    private fun createNoValueMangerList(itemContent: SettingItemContent): List<SettingItemContent> {
        // Builds one type 2 row per sub menu, with empty key and value, each pointing back to
        // itemContent as its parent. The name comes from MenuUtils.getString using the sub
        // command's key and the menu content. An empty sub menu result gives an empty list.
        val menuInfoList = mMenuInfoDao.getSubMenus(
            DeviceLogicManager.deviceModel,
            itemContent.cmdId,
            mVersionName
        )

        val settingItemList: MutableList<SettingItemContent> = ArrayList()
        menuInfoList.forEach {
            val cmdInfo = mCmdInfoDao.getById(it.cmdId)
            val settingItemInfo =
                SettingItemContent(
                    cmdInfo.cmd,
                    it.cmdId,
                    cmdInfo.cmdKey,
                    itemContent,
                    2,
                    MenuUtils.getString(mContext, cmdInfo.cmdKey,it.content),
                    "",
                    "",
                    isSelected = false
                )
            settingItemList.add(settingItemInfo)
        }

        return settingItemList
    }

    /**
     * Builds one type 5 row per "F" option. Every row reuses the parent's cmd, cmdId and cmdKey
     * and differs only in itemKey, the option index. The translated option text serves as both
     * itemName and itemVal.
     */
    private fun createSsdOptionList(itemContent: SettingItemContent): List<SettingItemContent> {
        val optionItemList = mCalverelMenuOptionImpl.getOptionListByCmd(
            itemContent.cmdId,
            "F",
            mVersionName
        )

        val settingItemList: MutableList<SettingItemContent> = ArrayList()
        optionItemList.forEach {
            val itemVal = it.value.translate(mContext, itemContent.cmdKey)

            val settingItemInfo =
                SettingItemContent(
                    itemContent.cmd,
                    itemContent.cmdId,
                    itemContent.cmdKey,
                    itemContent,
                    5,
                    itemVal,
                    it.index,
                    itemVal
                )

            settingItemList.add(settingItemInfo)
        }

        return settingItemList
    }
}
