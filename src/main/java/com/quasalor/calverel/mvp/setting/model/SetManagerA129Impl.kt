/*
 * Adapts the shared setting-menu logic for the A129 device family by overriding how option lists,
 * item values, HDR state and selection flags are resolved. Each override reads a menu row's stored
 * status with getMenuInfo and maps it to an option with getOptionItemInfo, then filters or
 * rewrites the result according to model, firmware string and version time. getOptionList chooses
 * a source list and then post-filters it, consulting hdrTimeSwitchIsOn and the privacy-mode row.
 * handelListLogic refreshes displayed values before it drops items the firmware cannot serve.
 */
package com.quasalor.calverel.mvp.setting.model

import android.util.Log

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo

import calverel.device.DeviceLogicManager

import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

/**
 * Inherits the DAOs, mCameraInfo, mFwVersion, mVersionTime and mContext from SetManagerCommonImpl
 * and changes only the model-specific branches.
 */
class SetManagerA129Impl(builder: NetDelegate.Builder) : SetManagerCommonImpl(builder) {
    companion object {
        private const val TAG = "SetManagerA129Impl"
    }

    // 需要过滤的分辨率索引
    private val mSkipResolutionIndex: Array<String> by lazy {
        // Built on first access, so its position relative to filterResolutionOptions does not
        // matter.
        arrayOf("1", "3", "6", "9")
    }

    // A129 Plus 分辨率过滤
    private fun filterResolutionOptions(optionList: List<CalverelMenuOptionInfo>, cameraInfo: String): List<CalverelMenuOptionInfo> {
        // Keeps only options whose index is not in the skip array; for example, indexes 1, 2, 3
        // and 4 reduce to 2 and 4. The array consulted depends on whether cameraInfo is "F".
        return if (cameraInfo == "F") {
            optionList.filter {
                !mSkipResolutionIndex.contains(it.index)
            }
        } else {
            optionList.filter {
                !mSkipDoubleResolutionIndex.contains(it.index)
            }
        }
    }

    // A129 双分辨率过滤
    private val mSkipDoubleResolutionIndex: Array<String> by lazy {
        arrayOf("1", "3", "6", "9")
    }

    /**
     * 检查是否为日本版本
     */
    private fun isJpVersion(): Boolean {
        // Both conditions must hold: the current model is in the A129 or A129Plus list, and the
        // firmware string contains "JP" in any letter case.
        return DeviceLogicManager.isCurrentModelIn("A129", "A129Plus")
                && mFwVersion.contains("JP", ignoreCase = true)
    }

    /**
     * 处理 A129 Plus 相关的逻辑
     */
    private fun isResolutionForA129Plus(itemContent: SettingItemContent): Boolean {
        // Calls hdrTimeSwitchIsOn, which does DAO lookups, before the cheap model check, so every
        // resolution item pays for those queries.
        return itemContent.cmdKey == "CMD_RECORD_RESOLUTION"
                && hdrTimeSwitchIsOn(itemContent)
                && DeviceLogicManager.isCurrentModelIn("A129Plus")
    }

    /**
     * 处理 A129 Plus 相关的逻辑
     */
    private fun isLoopRecForA129Plus(itemContent: SettingItemContent): Boolean {
        // mVersionTime is compared as a plain integer, so only firmware at or above the threshold
        // gets privacy-mode filtering.
        return itemContent.cmdKey == "CMD_SET_LOOP_REC"
                && DeviceLogicManager.isCurrentModelIn("A129Plus")
                && mVersionTime >= 20240909
    }

    /**
     * 处理 A129 Plus 的隐私模式开关
     */
    private fun handleLoopRecPrivacyMode(optionList: List<CalverelMenuOptionInfo>): List<CalverelMenuOptionInfo> {
        // If the device has no privacy-mode command row, the loop-recording options pass through
        // unchanged.
        val info = mCmdDeviceInfoDao.queryCmd(
            DeviceLogicManager.deviceModel, "CMD_PRIVACY_MODE_SWITCH"
        ) ?: return optionList

        val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(info.cmd)
        // A privacy-mode status of "1" narrows loop recording to the single option with index "1";
        // any other status keeps the full list.
        return when (menuInfo.status) {
            "1" -> optionList.filter { menuOptionInfo ->
                menuOptionInfo.index == "1"
            }

            else -> optionList
        }
    }

    override fun getChildMenuItemType(
        itemContent: SettingItemContent,
        childCmdKey: String,
    ): Int {
        // Type 2 is returned only for the front-rotation child; every other child key keeps the
        // parent's type.
        return if (childCmdKey == "CMD_IMAGE_FRONT_ROTATION") 2
        else super.getChildMenuItemType(itemContent, childCmdKey)
    }

    override fun getHdrStatus(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // A129Plus reads the generic HDR command, while the other models read the
                // front-camera HDR command.
                val cmdDeviceInfo =
                    if (DeviceLogicManager.isCurrentModelIn("A129Plus")) {
                        mCmdDeviceInfoDao.queryCmd(
                            DeviceLogicManager.deviceModel,
                            "CMD_SET_HDR"
                        )
                    } else {
                        mCmdDeviceInfoDao.queryCmd(
                            DeviceLogicManager.deviceModel,
                            "CMD_HDR_FRONT"
                        )
                    }
                // A missing command row makes the !! throw, which the catch turns into an error
                // for the subscriber.
                val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdDeviceInfo!!.cmd)
                val menuOptionInfo =
                    mCalverelMenuOptionImpl.getOptionItemInfo(cmdDeviceInfo.id, "F", menuInfo.status)
                // Emits true only when the option matching the stored status has index "2", and
                // then completes.
                emitter.onNext(menuOptionInfo.index == "2")
                emitter.onComplete()
            } catch (e: Exception) {
                // Once the subscriber has disposed, the exception is passed to reportLog rather
                // than emitted.
                if (emitter.isDisposed)
                    reportLog(null, e)
                else
                    emitter.onError(e)
            }
        }
    }

    override fun getOptionList(
        itemContent: SettingItemContent,
        cameraInfo: String,
    ): List<CalverelMenuOptionInfo> {
        // 特殊处理分辨率选项
        val optionList = when (itemContent.cmdKey) {
            "CMD_RECORD_RESOLUTION" ->
                if (isJpVersion())
                    // JP firmware takes its resolution options from a separate "JP"-tagged list
                    // that excludes none-options, bypassing the parent.
                    mCalverelMenuOptionImpl.getOptionListByCmdNoNone(
                        itemContent.cmdId,
                        cameraInfo,
                        "JP"
                    )
                else
                    super.getOptionList(itemContent, cameraInfo)

            "CMD_CHANGE_VIDEO_SOURCE" ->
                super.getOptionList(itemContent, cameraInfo)

            else -> super.getOptionList(itemContent, "F")
        }

        // The two predicates test different cmdKeys, so at most one filter is applied to any item.
        return when {
            isResolutionForA129Plus(itemContent) -> filterResolutionOptions(optionList, cameraInfo)
            isLoopRecForA129Plus(itemContent) -> handleLoopRecPrivacyMode(optionList)
            else -> optionList
        }
    }

    override fun handelListLogic(
        list: MutableList<SettingItemContent>,
        values: Map<String, String?>,
    ) {
        // This first pass rewrites itemKey and itemVal from the stored menu status before the
        // removal pass below runs.
        list.forEach {
            when (it.cmdKey) {
                "CMD_CHANGE_VIDEO_SOURCE" -> {
                    // Video source is refreshed only while mCameraInfo is "F"; for other cameras
                    // the item keeps its values.
                    if (mCameraInfo == "F") {
                        val cmdValue = it.cmd!!
                        val status = mCalverelMenuSetInfoImpl.getMenuInfo(cmdValue)
                        // The stored status is remapped for the current camera before lookup, and
                        // the remapped value is written back into the menu info object.
                        status.status = DeviceLogicManager.resolveCameraIndex(
                            it.cmdKey,
                            mCameraInfo,
                            status.status
                        )
                        val newMenu = mCalverelMenuOptionImpl.getOptionItemInfo(it.cmdId, "F", status.status)
                        // When the option has an empty value, the raw value from values is used
                        // instead; if that is also absent, itemVal becomes null and translate is
                        // skipped.
                        val itemValue = newMenu.value.ifEmpty {
                            values[it.cmdKey]
                        }
                        it.itemKey = newMenu.index
                        it.itemVal = itemValue?.let { value ->
                            value.translate(mContext, it.cmdKey)
                        }
                    }
                }

                "CMD_RECORD_RESOLUTION" -> {
                    // Throws if the item has no cmd. Unlike video source, resolution is
                    // resolved for every camera.
                    val cmdValue = it.cmd!!
                    val status = mCalverelMenuSetInfoImpl.getMenuInfo(cmdValue)
                    // Unlike video source, the option lookup uses the current camera rather than
                    // "F".
                    val newMenu = mCalverelMenuOptionImpl.getOptionItemInfo(
                        it.cmdId,
                        mCameraInfo,
                        status.status
                    )
                    it.itemKey = newMenu.index
                    it.itemVal = newMenu.value.translate(mContext, it.cmdKey)
                }
            }
        }

        // A129 Pro 固件早于 20240913 时移除蓝牙按键，A129 Plus 固件早于 20240909 时移除隐私模式开关
        val iterator = list.iterator()
        // An explicit iterator is used so items can be removed while the list is being walked.
        while (iterator.hasNext()) {
            val cmdKeyValue = iterator.next().cmdKey
            if (cmdKeyValue == "CMD_BLUETOOTH_KEY" && DeviceLogicManager.isCurrentModelIn("A129Pro") && mVersionTime < 20240913) {
                iterator.remove()
                // Skips the privacy check for an item already removed, because remove may only be
                // called once per next.
                continue
            }
            if (cmdKeyValue == "CMD_PRIVACY_MODE_SWITCH" && DeviceLogicManager.isCurrentModelIn("A129Plus") && mVersionTime < 20240909) {
                iterator.remove()
            }
        }
    }

    override fun handleOptionList(
        optionList: MutableList<SettingItemContent>,
        itemContent: SettingItemContent,
    ) {
        when (itemContent.cmdKey) {
            "CMD_CHANGE_VIDEO_SOURCE" ->
                if (DeviceLogicManager.isCurrentModelIn("A129")) {
                    // Only when the current model matches A129 are selection flags set here; other
                    // models leave them as they arrived.
                    val cmdInfo = mCmdInfoDao.getById(itemContent.cmdId)
                    val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd)
                    menuInfo.status = DeviceLogicManager.resolveCameraIndex(
                        itemContent.cmdKey,
                        mCameraInfo,
                        menuInfo.status
                    )
                    // 选项状态
                    optionList.forEach { option ->
                        option.isSelected =
                            option.itemKey == menuInfo.status
                    }
                }

            else -> {}
        }
    }

    /**
     * HDR 状态为 1 时视为开启；为 2 时按 HDR 时间段判断是否开启
     */
    override fun hdrTimeSwitchIsOn(itemContent: SettingItemContent): Boolean {
        val setHdrInfo = mCmdDeviceInfoDao.queryCmd(
            DeviceLogicManager.deviceModel,
            "CMD_SET_HDR"
        )
        // A missing HDR command row gives a null status, which falls to the false branch.
        val menuInfo = setHdrInfo?.let {
            mCalverelMenuSetInfoImpl.getMenuInfo(it.cmd)
        }
        return when (menuInfo?.status) {
            "1" -> true
            "2" -> {
                val hdrTimeInfo = mCmdDeviceInfoDao.queryCmd(
                    DeviceLogicManager.deviceModel,
                    "CMD_GET_HDR_TIME"
                )
                // Returns false when the time command row or its cmd string is missing, so the !!
                // below runs only on a non-null row.
                if (hdrTimeInfo?.cmd.isNullOrEmpty()) return false
                val timeMenuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(hdrTimeInfo!!.cmd)
                // The log line calls isInTimeRange again, separately from the call whose result is
                // returned.
                Log.d(
                    TAG,
                    "hdrTimeSwitchIsOn: ${DeviceLogicManager.isInTimeRange(timeMenuInfo.status)},${timeMenuInfo.status}"
                )
                DeviceLogicManager.isInTimeRange(timeMenuInfo.status)
            }

            else -> false
        }
    }
}
