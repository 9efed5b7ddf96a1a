/*
 * Adapts the common settings model for A119 MINI and MINI2 cameras by overriding selected queries
 * and list filters of SetManagerCommonImpl. Each special case combines the current model from
 * DeviceLogicManager with a firmware threshold on mVersionTime, a number, or on mVersionName, text
 * compared against V2.0, so the same item can load differently per firmware. The Observable
 * methods read the command info, then the menu's stored status, then the matching option, and emit
 * translated values. getOptionList and handelListLogic instead trim option and item lists
 * synchronously.
 */
package com.quasalor.calverel.mvp.setting.model

import android.util.Log
import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuData
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

class SetManagerA119MiniImpl : SetManagerCommonImpl {

    /**
     * Option indices dropped from the recording-resolution list while the HDR time switch is on;
     * the array is built on first use.
     */
    private val mSkipResolutionIndex by lazy {
        arrayOf(
            "2",
            "4",
            "7",
        )
    }

    constructor(builder: NetDelegate.Builder) : super(builder)

    /**
     * On A119 MINI2 the AI speech entry becomes a list of content options instead of the
     * superclass result.
     */
    override fun getAiSpeech(): Observable<List<SettingItemContent>> {
        if (DeviceLogicManager.isCurrentModelIn("A119 MINI2")) {
            //A119-mini2:显示的是具体的数据列表，而不是一个开关设置
            return getSpeechContent()
        }
        return super.getAiSpeech()
    }

    private fun getSpeechContent(): Observable<List<SettingItemContent>> {
        return createObservableOnSubscribe {
            // Looks up the speech-content command for the current model; the !! below throws if
            // the model has no such command.
            val cmdInfo =
                mCmdDeviceInfoDao.queryCmd(
                    DeviceLogicManager.deviceModel,
                    "CMD_GET_AI_SPEECH_CONTENT"
                )
            // The stored firmware version is parsed so that only options valid for that firmware
            // are returned.
            val fwVersion = mDeviceFwVersionInfoDao.findFirst().fwVersion
            // 解析 fw 版本
            val fwVersionDsp = DeviceLogicManager.parseFirmwareVersion(fwVersion)

            // 取当前 fw 版本下 type=F 的所有 option
            val list = mCalverelMenuOptionImpl.getOptionListByCmd(
                cmdInfo!!.id,
                "F",
                fwVersionDsp
            )

            val settingItemList: MutableList<SettingItemContent> = ArrayList()
            var miniStatus = false
            // On MINI2 with mVersionTime at least 20241226, the Video Stop option is left out of
            // the list.
            if (DeviceLogicManager.isCurrentModelIn("A119 MINI2") && mVersionTime >= 20241226) {
                miniStatus = true
            }
            list.forEach {
                if (it.value == "Video Stop" && miniStatus) {
                    return@forEach
                }
                // Each kept option becomes one item carrying its localized value; for example,
                // three options including Video Stop on newer MINI2 firmware yield two items.
                val translate = it.value.translate(mContext, it.value)
                settingItemList.add(SettingItemContent(null, -1, null, null, 6, null, null, translate))
            }
            it.onNext(settingItemList)
            it.onComplete()
        }
    }

    //获取 HDR 是否开启
    override fun getHdrStatus(): Observable<Boolean> {
        return createObservableOnSubscribe {
            //1、read cmd info
            val cmdInfo = mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_SET_HDR")
            //2、read menu info
            val calverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo!!.cmd)

            //解析数据类，获得指定项
            val setItemInfo = mCalverelMenuOptionImpl.getOptionItemInfo(cmdInfo.id, "F", calverelMenuSetInfo.status)

            // Emits true only when the stored HDR status maps to the option whose index is "2";
            // any other index emits false.
            it.onNext("2" == setItemInfo.index)
            it.onComplete()
        }
    }


    override fun getItemInfo(calverelMenuInfo: CalverelMenuData, itemValue: String?): Pair<Int, String?> {
        // Only the MINI2 audio switch at version 2 or later takes the version-aware lookup; the
        // same command on older firmware uses the superclass result.
        return if (calverelMenuInfo.cmdKey == "CMD_MOVIE_AUDIO_SWITCH" &&
            DeviceLogicManager.isCurrentModelIn("A119 MINI2") &&
            isVersionNameAtLeastV2()) {
            getAudioSwitchForMini2(calverelMenuInfo)
        }else {
            super.getItemInfo(calverelMenuInfo, itemValue)
        }
    }

    /***
     * A119 MINI2 且版本不低于 V2.0 时，按版本查询录音开关的当前值
     */
    private fun getAudioSwitchForMini2(
        calverelMenuInfo: CalverelMenuData
    ): Pair<Int, String> {
        // Matches the stored status against options tagged with mVersionName, so the displayed
        // value follows that firmware's own option set.
        val calverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(calverelMenuInfo.cmd)
        val setItemInfo =
            mCalverelMenuOptionImpl.getOptionItemInfoByVersion(calverelMenuInfo.cmdId, "F", calverelMenuSetInfo.status, mVersionName)
        return Pair(2, setItemInfo.value.translate(mContext, calverelMenuInfo.cmdKey))
    }



    override fun getOptionList(itemContent: SettingItemContent, cameraInfo: String): List<CalverelMenuOptionInfo> {
        if (isAudioSwitchForMini2(itemContent)) {
            // The MINI2 audio switch uses a list queried by mVersionName and returns before the
            // superclass list is built, so none of the filters below apply to it.
            return mCalverelMenuOptionImpl.getOptionListByCmdNoNone(itemContent.cmdId, cameraInfo, mVersionName)
        }
        // 先调用父类完成默认处理
        val rawList = super.getOptionList(itemContent, cameraInfo)

        // 特殊处理分支
        return when {
            // 分支1：A119 MINI 的屏保选项按版本过滤
            isScreenSaverForMini(itemContent) -> filterScreenSaverOptions(rawList)
            // 分支2：HDR 开启时去掉部分分辨率
            isHdrRecordResolution(itemContent) -> {
                rawList.filterNot { option ->
                    mSkipResolutionIndex.contains(option.index)
                }
            }
            // 分支3：循环录影选项受隐私模式影响
            isLoopRecForMini2(itemContent) -> {
                handleLoopRecPrivacyMode(rawList)
            }
            // 默认返回原始列表
            else -> rawList
        }
    }

    private fun isAudioSwitchForMini2(itemContent: SettingItemContent): Boolean {
        return itemContent.cmdKey == "CMD_MOVIE_AUDIO_SWITCH" &&
                DeviceLogicManager.isCurrentModelIn("A119 MINI2") && isVersionNameAtLeastV2()
    }

    private fun isVersionNameAtLeastV2(): Boolean {
        // Example: V2.1 becomes 2.1, then 2, so the result is true; V10.0 gives 10, which a plain
        // text comparison would rank below V2.0. When no number can be read, the fallback compares
        // the whole name to V2.0 character by character.
        val major = mVersionName.trimStart('V', 'v').substringBefore('.').toIntOrNull()
        return if (major != null) major >= 2 else mVersionName >= "V2.0"
    }

    /**
     * 隐私模式开启时，循环录影只保留 index 为 "1" 的选项
     */
    private fun handleLoopRecPrivacyMode(rawList: List<CalverelMenuOptionInfo>): List<CalverelMenuOptionInfo> {
        // 没有隐私模式命令时，直接返回原始列表
        val cmdInfo =
            mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_PRIVACY_MODE_SWITCH")
                ?: return rawList

        val menuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd)

        // Privacy status "1" counts as on; for example, with options indexed 1, 2 and 3 and
        // privacy on, only the index 1 option remains.
        val isOpen = "1" == menuInfo.status
        if (isOpen) {
            return rawList.filter { it.index == "1" }
        } else {
            return rawList
        }
    }

    private fun isLoopRecForMini2(itemContent: SettingItemContent): Boolean {
        return itemContent.cmdKey == "CMD_SET_LOOP_REC"
                && DeviceLogicManager.isCurrentModelIn("A119 MINI2")
                && mVersionTime >= 20241206
    }

    /**
     * 版本时间不早于 20231211 时保留 version 非空的选项，否则只保留 version 为 NONE 的选项
     */
    private fun filterScreenSaverOptions(list: List<CalverelMenuOptionInfo>): List<CalverelMenuOptionInfo> {
        // At mVersionTime 20231211 or later, an option tagged NONE still passes because its
        // version is non-empty.
        return list.filter {
            if (mVersionTime >= 20231211) {
                it.version.isNotEmpty()
            } else {
                it.version == "NONE"
            }
        }
    }

    private fun isScreenSaverForMini(itemContent: SettingItemContent): Boolean {
        return itemContent.cmdKey == "CMD_SCREEN_SAVER"
                && DeviceLogicManager.isCurrentModelIn("A119 MINI")
    }

    private fun isHdrRecordResolution(itemContent: SettingItemContent): Boolean {
        // hdrTimeSwitchIsOn decides whether the resolution filter applies, so the list depends on
        // that switch state as well as on the item key.
        return itemContent.cmdKey == "CMD_RECORD_RESOLUTION" && hdrTimeSwitchIsOn(itemContent)
    }

    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        // Writes itemKey and itemVal into the passed item itself and emits that same instance, so
        // callers holding it see the update.
        return createObservableOnSubscribe { it ->
            //1、read cmd
            val cmdInfo = itemContent.cmd!!
            //2、read menu info
            val calverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo)
            val index = calverelMenuSetInfo.status


            // A119 MINI 且版本时间不早于 20230316 时，停车模式按版本查询
            val condition = DeviceLogicManager.isCurrentModelIn("A119 MINI")
                    && mVersionTime >= 20230316
            var setItemInfo =
                //按照版本查询
                if (itemContent.cmdKey == "CMD_PARKING_MODE" && condition) {
                    // Parking mode is matched against mVersionTime converted to text, while the
                    // audio switch below uses mVersionName.
                    mCalverelMenuOptionImpl.getOptionItemInfoByVersion(itemContent.cmdId, "F", calverelMenuSetInfo.status, mVersionTime.toString())
                }
                //按照版本查询
                else if (isAudioSwitchForMini2(itemContent)) {
                    mCalverelMenuOptionImpl.getOptionItemInfoByVersion(itemContent.cmdId, "F", calverelMenuSetInfo.status, mVersionName)
                }
                else {
                    //默认查询
                    mCalverelMenuOptionImpl.getOptionItemInfo(
                        itemContent.cmdId,
                        "F", index
                    )
                }

            // An id of -1 marks a failed lookup; only parking mode retries with the plain status
            // lookup, so a status with no option tagged for the current mVersionTime still gets a
            // value.
            if (setItemInfo.id == -1 && itemContent.cmdKey == "CMD_PARKING_MODE") {
                // 如果查询不到就使用默认方式查
                Log.d("TAG", "未查询到指定Option,尝试通过另外方式获取")
                setItemInfo = mCalverelMenuOptionImpl.getOptionItemInfo(
                    itemContent.cmdId,
                    "F", index
                )
            }

            //3、组装 并 return
            itemContent.itemKey= setItemInfo.index
            itemContent.itemVal= setItemInfo.value.translate(mContext, itemContent.cmdKey)
            it.onNext(itemContent)
            it.onComplete()
        }
    }

    override fun handelListLogic(
        list: MutableList<SettingItemContent>,
        values: Map<String, String?>
    ) {
        // An explicit iterator lets items be removed during the loop without a
        // ConcurrentModificationException.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val cmdKeyValue = iterator.next().cmdKey
            // Because && binds tighter than ||, the model and version check applies only to the
            // date format entry; an item with motion detection reported as supported for
            // mFwVersion is dropped on any model.
            if (DeviceLogicManager.isMotionDetectionSupported(cmdKeyValue, mFwVersion) ||
                cmdKeyValue == "CMD_SET_DATE_FORMAT" && DeviceLogicManager.isCurrentModelIn(
                    "A119 MINI"
                ) && mVersionTime <= 20230316
            ) {
                iterator.remove()
            }

            // 20241206 只针对mini2 在不满足时间的情况下，过滤对应项
            if (DeviceLogicManager.isCurrentModelIn("A119 MINI2") && mVersionTime < 20241206) {

                // On MINI2 below mVersionTime 20241206, the Wi-Fi station, Bluetooth key and
                // privacy mode items are also removed.
                when (cmdKeyValue) {
                    "CMD_WIFI_SET_STA_SSID_PASSWORD" -> {
                        iterator.remove()
                    }
                    "CMD_BLUETOOTH_KEY" -> {
                        iterator.remove()
                    }
                    "CMD_PRIVACY_MODE_SWITCH" -> {
                        iterator.remove()
                    }
                }
            }
        }
    }

}
