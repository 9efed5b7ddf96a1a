/*
 * Builds the rows of a device settings screen. initSettingList runs a fixed chain of device calls:
 * camera count, recording time, a record stop when needed, entering settings, time sync, system
 * info, status query and setting values. createMenuList then joins the menu rows from the local
 * command database with each command's stored status and option data, and adds group headers
 * between them. Child menus, option lists and single-row refreshes are built on demand from the
 * same DAOs and the menu-set and option APIs. The lazy firmware-version fields filter menus and
 * options, and open hooks let subclasses change item types, lookups and finished lists.
 */
package com.quasalor.calverel.mvp.setting.model

import android.util.Log
import app.device.api.CalverelMenuOptionApi
import app.device.api.CalverelMenuSetApi
import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.utils.LogManager
import com.lornenex.calverel.app.device.bean.CmdInfo
import com.lornenex.calverel.app.device.bean.CalverelAiSpeechInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuData
import com.lornenex.calverel.app.device.bean.CalverelMenuInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.bean.RecordState
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import com.lornenex.calverel.app.device.db.DeviceCmdInfoDatabase
import com.lornenex.calverel.app.device.impl.CalverelMenuOptionInfoImpl
import com.lornenex.calverel.app.device.impl.CalverelMenuSetInfoImpl
import app.device.dao.CmdDao
import app.device.dao.CmdDeviceDao
import app.device.dao.FwVersionInfoDao
import app.device.dao.MenuDao
import calverel.device.CalverelService
import calverel.device.DeviceControlFactory
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.resources.AppResources
import java.util.concurrent.TimeUnit
import kotlin.reflect.full.memberProperties
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

/**
 * 公共配置
 */
open class SetManagerCommonImpl(builder: NetDelegate.Builder) : NetDelegate(builder), ISettingManager {

    /**
     * 摄像头控制
     */
    val mDeviceControlImpl: CalverelService by lazy {
        // Created on first access from the same builder; every device call in initSettingList and
        // getAiSpeech goes through this one instance.
        DeviceControlFactory.getControl(builder)
    }

    /**
     * 菜单
     */
    val mMenuInfoDao: MenuDao by lazy {
        // Menu queries on this DAO are filtered by DeviceLogicManager.deviceModel and
        // mVersionName, so the rows depend on both the device model and its firmware.
        DeviceCmdInfoDatabase.getDatabase(mContext).getCalverelMenuInfoDao()
    }

    /**
     * 菜单分组
     */
    private val mGroupList: Map<Int, Int> by lazy {
        // Maps a menu row's groupTag (1, 2 or 3) to the string resource of its header;
        // createMenuList skips rows whose tag is not in this map.
        mapOf<Int, Int>(
            1 to AppResources.StringRes.setting_group_recording,
            2 to AppResources.StringRes.setting_group_system,
            3 to AppResources.StringRes.setting_group_version)
    }


    /**
     * 菜单设置
     */
    val mCalverelMenuSetInfoImpl: CalverelMenuSetApi by lazy {
        CalverelMenuSetInfoImpl(builder)
    }

    /**
     * 菜单选项设置
     */
    val mCalverelMenuOptionImpl: CalverelMenuOptionApi by lazy {
        CalverelMenuOptionInfoImpl(builder)
    }

    /**
     * Read from CalverelManagerDatabase, unlike the command and menu DAOs, which come from
     * DeviceCmdInfoDatabase.
     */
    val mDeviceFwVersionInfoDao: FwVersionInfoDao by lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFWVersionInfoDao()
    }
    val mCmdInfoDao: CmdDao by lazy {
        DeviceCmdInfoDatabase.getDatabase(mContext).getCmdInfoDao()
    }

    val mCmdDeviceInfoDao: CmdDeviceDao by lazy {
        DeviceCmdInfoDatabase.getDatabase(mContext).getCmdDeviceInfoDao()
    }

    /**
     * 普通摄像头
     */
    val mCameraInfo: String by lazy {
        // The preference is read once on first access and then cached by lazy, so later changes to
        // "camera_info" are not seen by this instance; "F" is used when the key is absent.
        SharedPreferencesProvider
            .getStringOrDefault(mContext, "camera_info", "F")
    }

    /**
     * 版本号
     */
    val mFwVersion: String by lazy {
        // The first access of mFwVersion, mVersionName or mVersionTime triggers the findFirst
        // read, which needs at least one stored firmware row.
        mDeviceFwVersionInfoDao.findFirst().fwVersion
    }

    /**
     * 版本名称
     */
    val mVersionName: String by lazy {
        // Used as the version filter in getSettingList, getChildSettingList and getOptionList.
        DeviceLogicManager.parseFirmwareVersion(mFwVersion)
    }

    /**
     * 机子的版本时间
     */
    val mVersionTime: Int by lazy {
        // Parsed from the same cached firmware string as mVersionName.
        DeviceLogicManager.parseVersionNumber(mFwVersion)
    }

    // 绘制设置列表
    override fun initSettingList(): Observable<List<SettingItemContent>> {
        // 走掉所有的接口，
        return mDeviceControlImpl.getCameraCount()
            .concatMap {
                // The camera-count result is discarded; concatMap is used only so the calls run
                // one after another, and the recording time passed on here drives the next step.
                mDeviceControlImpl.getRecordingTime()
            }
            .concatMap {
                // Recording time picks the stop path: 0 emits an empty CalverelResultInfo so the
                // chain goes on without a stop, 1 waits one second before sending STOP, and more
                // than 1 sends STOP at once. A negative value takes the one-second branch because
                // it is <= 1 but not 0.
                if (it <= 1) {
                    if (it == 0) {
                        Observable.just(CalverelResultInfo())
                    } else {
                        start(Observable.timer(1, TimeUnit.SECONDS))
                            .concatMap {
                                mDeviceControlImpl.setRecordState(RecordState.STOP)
                            }
                    }
                } else {
                    mDeviceControlImpl.setRecordState(RecordState.STOP)
                }
            }
            .concatMap {
                // Runs only after the stop step above has emitted, so the device is asked to enter
                // settings after recording has been handled.
                mDeviceControlImpl.enterSetting()
            }
            .concatMap {
                mDeviceControlImpl.syncDateTime()
            }
            .concatMap {
                mDeviceControlImpl.getSystemInfo()
            }
            .concatMap {
                mDeviceControlImpl.queryCurStatus()
            }
            .concatMap {
                // Emits a map from cmdKey to the device-reported value; createMenuList uses it
                // when the stored option has no value.
                mDeviceControlImpl.getSettingValues()
            }
            .concatMap {
                createMenuList(it)
            }
    }

    /**
     * Runs synchronously inside the subscription, so any database or menu-set lookup here blocks
     * the subscribing thread.
     */
    open fun createMenuList(values: Map<String, String?>): Observable<List<SettingItemContent>> {
        return createObservableOnSubscribe<List<SettingItemContent>> { emitter->
            try {
                val itemList = mutableListOf<SettingItemContent>()
                //添加分组标题
                var groupTag = 0

                // groupTag holds the last header's string resource id, not the raw tag. Rows
                // tagged 1, 1, 2 yield a recording header, two rows, a system header and one row.
                // A tag missing from mGroupList gives null, which never equals groupTag, so `?:
                // continue` drops that row.
                for (calverelMenuInfo in getSettingList()) {
                    if (groupTag != mGroupList[calverelMenuInfo.groupTag]) {
                        groupTag = mGroupList[calverelMenuInfo.groupTag]?:continue
                        itemList.add(createGroupItem(groupTag))
                    }
                    // The returned set info holds the command's current status string, plus an
                    // optional otherContent used by the child and option builders.
                    val calverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(calverelMenuInfo.cmd)

                    // 停车录影指示灯控制的status为空时直接过滤
                    if (calverelMenuInfo.cmdKey == "CMD_PARKING_RECORDING_LED_CONTROL"
                            && calverelMenuSetInfo.status.isEmpty()) {
                        continue
                    }

                    // 获取当前菜单的状态信息
                    val calverelMenuOptionInfo = getOptionInfo(
                        calverelMenuInfo.cmdKey,
                        calverelMenuInfo.cmdId,
                        calverelMenuSetInfo
                    )

                    // 获取当前菜单的组合值，如果没有则从反馈的值里面拿
                    val itemValue =
                        calverelMenuOptionInfo.value
                            .takeIf { it.isNullOrEmpty() == false }
                            ?: values[calverelMenuInfo.cmdKey]

                    // itemValue may still be null here when neither the option nor the device map
                    // has a value; getItemInfo then keeps the value null.
                    val itemInfo = getItemInfo(calverelMenuInfo, itemValue)
                    val itemType = itemInfo.first
                    val itemVal = itemInfo.second

                    // Only type 4 rows are switches; a switch counts as on only when its option
                    // index is exactly "1", so index "0", "2" or null all give false.
                    val isSwitch = itemType == 4

                    // Top-level rows have a null parent, and the option index becomes the row key
                    // used later to match options.
                    val item =
                        SettingItemContent(
                            calverelMenuInfo.cmd,
                            calverelMenuInfo.cmdId,
                            calverelMenuInfo.cmdKey,
                            null,
                            itemType,
                            MenuUtils.getString(
                                mContext,
                                calverelMenuInfo.cmdKey,
                                calverelMenuInfo.content
                            ),
                            calverelMenuOptionInfo.index,
                            itemVal,
                            isSelected = isSwitch && calverelMenuOptionInfo.index == "1"
                        )
                    itemList.add(item)
                }
                // Called with the full list before it is emitted, so subclasses can insert, remove
                // or change rows using the raw device values.
                handelListLogic(itemList, values)
                emitter.onNext(itemList)
                emitter.onComplete()
            } catch (e: Exception) {
                // Once the subscriber has disposed, the error goes to reportLog instead of being
                // emitted.
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Empty by default; subclasses override it to post-process the top-level list.
     */
    open fun handelListLogic(list: MutableList<SettingItemContent>, values: Map<String, String?>) {

    }

    override fun getChildSettingList(itemContent: SettingItemContent): Observable<List<SettingItemContent>> {
        return createObservableOnSubscribe<List<SettingItemContent>> { emitter ->
            try {
                // Sub-menus are looked up by the tapped row's cmdId for this model and version. If
                // any exist, they are shown as rows; otherwise the tapped command's own options
                // are shown.
                val childList = mMenuInfoDao.getSubMenus(
                    DeviceLogicManager.deviceModel,
                    itemContent.cmdId,
                    mVersionName
                )
                // 有子菜单时绘制子菜单，否则绘制选项
                emitter.onNext(
                    if (childList.isNotEmpty()) createChildMenuList(itemContent, childList)
                    else createOptionList(itemContent)
                )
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

    // 绘制子列表
    fun createChildMenuList(
        itemContent: SettingItemContent,
        childList: List<CalverelMenuInfo>
    ): List<SettingItemContent> {

        val itemList = mutableListOf<SettingItemContent>()
        childList.forEach {
            // Each child row's command is loaded by its cmdId, and its stored menu state is loaded
            // by that command's cmd.
            val cmdInfo = mCmdInfoDao.getById(it.cmdId)
            val calverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd)
            // A child whose stored status is empty is left out of the list.
            if (calverelMenuSetInfo.status.isEmpty()) {
                return@forEach;
            }
            var calverelMenuOptionDeircInfo: CalverelMenuOptionInfo
            //获取相机相关信息
            if (calverelMenuSetInfo.otherContent == null) {  //未配置相机
                // Child lookups always use camera "F". Without otherContent the raw status picks
                // the option; with it, the first entry that getCmdContents returns for the child's
                // cmdKey is used.
                calverelMenuOptionDeircInfo =
                    mCalverelMenuOptionImpl.getOptionItemInfo(it.cmdId, "F", calverelMenuSetInfo.status)
            } else {
                val strings = DeviceLogicManager.getCmdContents(calverelMenuSetInfo.otherContent, cmdInfo.cmdKey)
                calverelMenuOptionDeircInfo = mCalverelMenuOptionImpl.getOptionItemInfo(it.cmdId, "F", strings[0])
            }

            // The row type comes from the overridable getChildMenuItemType, not from the empty
            // when blocks below.
            val itemType = getChildMenuItemType(itemContent, cmdInfo.cmdKey)
            when (itemContent.cmdKey) {
                "CMD_WATERMARK_MANAGER", "CMD_IMAGE_MANAGER" -> {
                    when(cmdInfo.cmdKey) {
                        "CMD_IMAGE_ROTATION",
                        "CMD_HDR_TXT_COLOR",
                        "CMD_WATERMARK_SWITCH_GPS" -> {

                        }
                    }
                }
                else -> {
                    when(cmdInfo.cmdKey)  {
                        "CMD_PARKING_MODE_GPS",
                        "CMD_PARKING_MODE_HDR" -> {

                        }
                    }
                }
            }

            // Only type 4 children can be selected, and only when the option index is "1".
            val itemBoolVal = when (itemType) {
                4 -> {
                    calverelMenuOptionDeircInfo.index == "1"
                }
                else -> {
                    false
                }
            }

            // The parent row is stored in each child, and getUpdatedItem reads parentItemContent
            // to choose its camera value.
            val item =
                SettingItemContent(
                    cmdInfo.cmd,
                    calverelMenuOptionDeircInfo.cmdId,
                    cmdInfo.cmdKey,
                    itemContent,
                    itemType,
                    MenuUtils.getString(
                        mContext,
                        cmdInfo.cmdKey,
                        it.content
                    ),
                    calverelMenuOptionDeircInfo.index,
                    calverelMenuOptionDeircInfo.value.translate(mContext, cmdInfo.cmdKey),
                    isSelected = itemBoolVal
                )
            itemList.add(item)
        }
        // Empty by default; subclasses override it to reorder or filter the child rows before they
        // are returned.
        handleChildMenuList(itemList)
        return itemList
    }

    open fun handleChildMenuList(menuList: MutableList<SettingItemContent>) {

    }
    /**
     * Under CMD_WATERMARK_MANAGER or CMD_IMAGE_MANAGER, CMD_IMAGE_ROTATION gives 4 (switch) and
     * any other child gives 2. Under any other parent, CMD_PARKING_MODE_GPS or
     * CMD_PARKING_MODE_HDR gives 4 and the rest give 2.
     */
    open fun getChildMenuItemType(itemContent: SettingItemContent, childCmdKey: String): Int {

        when (itemContent.cmdKey) {
            "CMD_WATERMARK_MANAGER", "CMD_IMAGE_MANAGER" -> {
                when(childCmdKey) {
                    "CMD_HDR_TXT_COLOR",
                    "CMD_WATERMARK_SWITCH_GPS",
                    "CMD_IMAGE_ROTATION"-> {
                        return 4
                    }
                    else -> {
                        return 2
                    }
                }
            }
            else -> {
                when(childCmdKey)  {
                    "CMD_PARKING_MODE_GPS",
                    "CMD_PARKING_MODE_HDR" -> {
                        return 4
                    }
                    else -> {
                        return 2
                    }
                }
            }
        }
    }

    fun getSettingList(): List<CalverelMenuData> {
        // Header placement in createMenuList depends on this list's order, since a header is added
        // each time the mapped group changes.
        return mMenuInfoDao.getMenuData(DeviceLogicManager.deviceModel, mVersionName)
    }

    /**
     * 绘制分组对象
     */
    fun createGroupItem(groupName: Int): SettingItemContent {
        // Group rows have a null cmd and cmdKey, cmdId -1 and type 1, so they cannot be passed to
        // getUpdatedItem, which requires cmd.
        return SettingItemContent(null, -1, null, null, 1, mContext.getString(groupName), null, null)
    }

    /**
     * 绘制低一层的子列表数据
     */
    fun createOptionList(itemContent: SettingItemContent): MutableList<SettingItemContent> {
        val itemOptionList = mutableListOf<SettingItemContent>()
        // This lookup sits outside the try below, so a failure here reaches the caller, for
        // example the catch in getChildSettingList.
        val cmdInfo = mCmdInfoDao.getById(itemContent.cmdId)
        try {

            val calverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd)
            // Without otherContent, options are filtered by the stored camera and matched against
            // the raw status. With otherContent, CMD_RECORD_RESOLUTION uses the stored camera and
            // the second content entry, while other keys keep "F" and use the first entry.
            var cameraInfo = "F"
            var statusValue = calverelMenuSetInfo.status
            //获取相机相关信息
            if (calverelMenuSetInfo.otherContent == null) {  //未配置相机
                cameraInfo = mCameraInfo
            } else {
                val strings =
                    DeviceLogicManager.getCmdContents(calverelMenuSetInfo.otherContent, itemContent.cmdKey!!)
                statusValue = if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                    cameraInfo = mCameraInfo
                    strings[1]
                } else {
                    strings[0]
                }
            }

            // getOptionList applies cameraInfo only to resolution and video-source commands; other
            // commands always use "F".
            val calverelMenuOptionInfos = getOptionList(itemContent, cameraInfo)

            calverelMenuOptionInfos.forEach {
                // An option is marked selected when its index equals the current status, so with
                // status "2" only the option whose index is "2" is selected.
                val setIsShow = it.index == statusValue
                val translate = it.value.translate(mContext, itemContent.cmdKey)
                // Option rows are type 5, and the translated option text serves as both title and
                // value; otherContent is passed along with each row.
                val item =
                    SettingItemContent(
                        itemContent.cmd,
                        itemContent.cmdId,
                        itemContent.cmdKey,
                        itemContent,
                        5,
                        translate,
                        it.index,
                        translate,
                        calverelMenuSetInfo.otherContent,
                        setIsShow
                    )
                itemOptionList.add(item)
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so the list can be partial or empty; the hook
            // and the empty check below still run.
            Log.e(
                "CommonSetManagerImpl",
                "如果option出现异常，查找值(cmdId)是否正确:\n ${itemContent}\n${itemContent.cmdId}\n ${cmdInfo} ",
                e
            )
        }

        handleOptionList(itemOptionList, itemContent)

        // An empty result is written to the crash log but still returned, so the screen receives
        // an empty list rather than an error.
        if (itemOptionList.isEmpty()) {
            LogManager.getOrCreate(mContext).logCrash("未查询到列表数据[${itemContent}]========================================", null)
        }
        return itemOptionList
    }

    open fun handleOptionList(optionList: MutableList<SettingItemContent>, itemContent: SettingItemContent) {

    }

    /**
     * 更新当前数据
     */
    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        return createObservableOnSubscribe<SettingItemContent> { emitter ->
            try {
                // cmd must be set, because group rows built with a null cmd would throw here.
                val calverelMenuSetInfo = mCalverelMenuSetInfoImpl.getMenuInfo(itemContent.cmd!!)

                // Without otherContent, the stored camera is used only for CMD_CHANGE_VIDEO_SOURCE
                // and CMD_RECORD_RESOLUTION, and the raw status is used. With otherContent, a
                // child of CMD_SET_EXPOSURE uses "F" and any other row uses the stored camera. The
                // status is then the second content entry for CMD_RECORD_RESOLUTION and the first
                // entry otherwise.
                var cameraInfo = "F"
                var statusValue = calverelMenuSetInfo.status
                //获取相机相关信息
                if (calverelMenuSetInfo.otherContent == null) {  //未配置相机

                    if (itemContent.cmdKey == "CMD_CHANGE_VIDEO_SOURCE"
                            || itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                        cameraInfo = mCameraInfo
                    }

                } else {
                    cameraInfo = if (itemContent.parentItemContent?.cmdKey == "CMD_SET_EXPOSURE") "F" else mCameraInfo
                    val strings =
                        DeviceLogicManager.getCmdContents(calverelMenuSetInfo.otherContent, itemContent.cmdKey!!)
                    statusValue = if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                        strings[1]
                    } else {
                        strings[0]
                    }
                }

                val calverelMenuOptionInfo = mCalverelMenuOptionImpl.getOptionItemInfo(itemContent.cmdId, cameraInfo,
                    statusValue)
                // The given row is changed in place and the same instance is emitted, so any list
                // holding it sees the new key and value.
                itemContent.itemKey = calverelMenuOptionInfo.index
                itemContent.itemVal = calverelMenuOptionInfo.value.translate(mContext, itemContent.cmdKey)

                emitter.onNext(itemContent)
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

    // 选项下标不为 0 时停车模式已开启
    override fun getParkingModeStatus(): Observable<Boolean> {

        return createObservableOnSubscribe<Boolean>{ emitter ->
            try {
                // queryCmd can return null; the `!!` below then throws, and that error is emitted
                // through onError.
                val cmd = mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_PARKING_MODE")
                val calverelMenuSetInfo =
                    mCalverelMenuSetInfoImpl.getMenuInfo(cmd!!.cmd)

                val optionItemInfo = mCalverelMenuOptionImpl.getOptionItemInfo(cmd.id, "F", calverelMenuSetInfo.status)

                // Index "0" gives false, and any other index, including an empty one, gives true.
                val isParking = optionItemInfo.index != "0"

                emitter.onNext(isParking)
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

    override fun getAiSpeech(): Observable<List<SettingItemContent>> {
        // getAiSpeechContent's result is mapped to rows inside a nested observable, so reflection
        // errors surface as onError of this stream.
        return mDeviceControlImpl.getAiSpeechContent()
            .concatMap(object: Function<CalverelAiSpeechInfo, ObservableSource<List<SettingItemContent>>> {
                override fun apply(aiSpeechInfo: CalverelAiSpeechInfo): Observable<List<SettingItemContent>> {
                    return createObservableOnSubscribe<List<SettingItemContent>> { emitter ->
                        try {
                            // One type 6 row is built per non-null property of
                            // CalverelAiSpeechInfo; a null property is skipped before its row is
                            // added.
                            val list = mutableListOf<SettingItemContent>()

                            // 使用 Kotlin 的 member properties
                            CalverelAiSpeechInfo::class.memberProperties
                                .forEach { property ->
                                    val item = SettingItemContent(
                                        null, -1, null, null,
                                        6, null,
                                        null, null, null
                                    )

                                    val str = property.get(aiSpeechInfo)?.toString() ?: return@forEach
                                    // The property's text serves as its own translation key, and
                                    // the result becomes the row value.
                                    item.itemVal = str.translate(mContext, str)
                                    list.add(item)
                                }
                            emitter.onNext(list)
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
            })
    }

    // 获取状态信息
    // itemType: 1/分组， 2/设置， 3/上固件，语音助手名称等信息， 4/开关， 5/options， 6/语音助手
    open fun getItemInfo(calverelMenuInfo: CalverelMenuData, itemValue: String?): Pair<Int, String?> {
        // Example: CMD_SYSTEM_INFO with a value containing a line break, or starting with "rear"
        // in any letter case, gives 7; the other info keys give 3; the listed switch keys give 4;
        // anything else gives 2.
        val itemType: Int = when (calverelMenuInfo.cmdKey) {
            "CMD_GET_SSD_FREE_SPACE",
            "CMD_APP_VERSION_INFO",
            "CMD_SYSTEM_INFO",
            "CMD_DISK_FREE_SPACE" -> {

                if (calverelMenuInfo.cmdKey == "CMD_SYSTEM_INFO" && (itemValue?.contains("\n") == true || itemValue?.startsWith("rear",true) == true)) { //信息含换行符或以rear开头
                    7
                } else {
                    3
                }
            }
            "CMD_PRIVACY_MODE_SWITCH",
            "CMD_VOICE_SWITCH",
            "CMD_MOTION_DETECTION",
            "CMD_SET_WDR",
            "CMD_GPS_SWITCH",
            "CMD_AI_SPEECH_CONTROL",
            "CMD_OSD_SWITCH",
            "CMD_MOVIE_AUDIO_SWITCH" -> 4
            else -> 2
        }
        // The value is translated with the row's cmdKey; a null value stays null.
        return Pair(itemType, itemValue?.let { it.translate(mContext, calverelMenuInfo.cmdKey) })
    }

    open fun getOptionList(itemContent: SettingItemContent, cameraInfo: String): List<CalverelMenuOptionInfo> {
        return when(itemContent.cmdKey){
            "CMD_RECORD_RESOLUTION",
            "CMD_CHANGE_VIDEO_SOURCE" -> {
                // Only these two commands filter their options by camera; both branches filter by
                // mVersionName.
                mCalverelMenuOptionImpl.getOptionListByCmd(itemContent.cmdId, cameraInfo, mVersionName)
            }
            else -> {
                mCalverelMenuOptionImpl.getOptionListByCmd(itemContent.cmdId, "F", mVersionName)
            }
        }
    }

    /**
     * 获取配置选项
     */
    open fun getOptionInfo(
        cmdKey: String,
        cmdId: Int,
        setInfo: CalverelMenuSetInfo
    ): CalverelMenuOptionInfo {
        return when (cmdKey) {
            "CMD_RECORD_RESOLUTION", "CMD_CHANGE_VIDEO_SOURCE" -> {
                // Resolution and video-source states are looked up with the camera from
                // preferences; every other command uses "F".
                var cureenCamera = mCameraInfo
                mCalverelMenuOptionImpl.getOptionItemInfo(cmdId, cureenCamera, setInfo.status)
            }
            else -> {
                mCalverelMenuOptionImpl.getOptionItemInfo(cmdId, "F", setInfo.status)
            }
        }
    }

    override fun getHdrStatus(): Observable<Boolean> {
        return createObservableOnSubscribe<Boolean> { emitter ->
            try {
                // queryCmd can return null here too; the `!!` then throws and the error reaches
                // the subscriber through onError.
                val cmd = mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_HDR_FRONT")
                val calverelMenuSetInfo =
                    mCalverelMenuSetInfoImpl.getMenuInfo(cmd!!.cmd)

                val optionItemInfo = mCalverelMenuOptionImpl.getOptionItemInfo(cmd.id, "F", calverelMenuSetInfo.status)

                // True only when the front HDR option index is exactly "2"; any other index gives
                // false.
                val isHdr = optionItemInfo.index == "2"
                emitter.onNext(isHdr)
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

    override fun getRearHdrIsAuto(): Observable<Boolean> {
        return createObservableOnSubscribe<Boolean>{ emitter->
            try {
                val cmd = mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_HDR_REAR")
                val calverelMenuSetInfo =
                    mCalverelMenuSetInfoImpl.getMenuInfo(cmd!!.cmd)

                val optionItemInfo = mCalverelMenuOptionImpl.getOptionItemInfo(cmd.id, "F", calverelMenuSetInfo.status)

                // Same rule as getHdrStatus, applied to the rear HDR command: only index "2"
                // counts as auto.
                val isHdr = optionItemInfo.index == "2"
                emitter.onNext(isHdr)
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


    override fun getRearHdrCmdInfo(): Observable<CmdInfo> {
        return createObservableOnSubscribe<CmdInfo>{ emitter->
            try {
                val cmd = mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_HDR_REAR")
                // A missing command makes `!!` throw, so the subscriber gets onError instead of a
                // null value.
                emitter.onNext(cmd!!)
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


    //判断HDR当前是否开启，status 为 2 时根据时间段进行判断
    open fun hdrTimeSwitchIsOn(itemContent: SettingItemContent): Boolean{
        // Status "1" returns true. Status "2" checks whether now falls in the range stored in
        // CMD_GET_HDR_TIME's status. Any other status, or a missing CMD_SET_HDR row, returns
        // false.
        val cmd = mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_SET_HDR")
        val status = cmd?.let { mCalverelMenuSetInfoImpl.getMenuInfo(it.cmd).status }
        if(status == "1"){
            return true
        }else if(status == "2"){
            //时间段模式
            val getHdrTimeCmd = mCmdDeviceInfoDao.queryCmd(DeviceLogicManager.deviceModel, "CMD_GET_HDR_TIME")
            // A missing CMD_GET_HDR_TIME row or an empty cmd string returns false before the `!!`
            // below is reached.
            if(getHdrTimeCmd?.cmd.isNullOrEmpty()) return false
            val getHdrTimeStatus = mCalverelMenuSetInfoImpl.getMenuInfo(getHdrTimeCmd!!.cmd).status
            Log.d(TAG, "hdrTimeSwitchIsOn: ${DeviceLogicManager.isInTimeRange(getHdrTimeStatus)},${getHdrTimeStatus}")
            return DeviceLogicManager.isInTimeRange(getHdrTimeStatus)
        }
        return false
    }

    companion object {
        /**
         * Shared by the Log.d call in hdrTimeSwitchIsOn; createOptionList writes the same text as
         * a literal.
         */
        private const val TAG = "CommonSetManagerImpl"
    }
}
