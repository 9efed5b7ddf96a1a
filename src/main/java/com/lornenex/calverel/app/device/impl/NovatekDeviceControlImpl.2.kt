/*
 * Drives a dash camera over its command interface, using Observable chains for async callers and
 * blocking or suspend twins for sync callers, with sendCommand and sendCommandSync as the shared
 * transport. After a setting is written on the device, its value is copied into the menu cache
 * (mCalverelMenuSetInfoImpl). Reads such as sound, time-lapse, resolution and video source then
 * resolve against that cache together with the option table (mCalverelMenuOptionImpl), not with a
 * new request. Behaviour branches by device model through DeviceLogicManager, and some branches
 * also check the firmware version stored in the local database. connect must run first: it records
 * the phone-side SSID in the ssid field, which getWiFiInfo then uses to override the SSID the
 * device reports.
 */
package com.lornenex.calverel.app.device.impl

import android.content.pm.PackageManager
import android.util.Log
import app.device.api.CalverelMenuOptionApi
import app.device.api.CalverelMenuSetApi
import app.device.api.FirmwareApi
import app.device.api.WifiApi
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.core.utils.NetManagerUtils
import com.lornenex.calverel.app.core.wifi.WifiController
import com.lornenex.calverel.app.device.bean.CarNumberInfo
import com.lornenex.calverel.app.device.bean.CustomStampInfo
import com.lornenex.calverel.app.device.bean.CalverelAiSpeechInfo
import com.lornenex.calverel.app.device.bean.CalverelCameraInfo
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.CalverelFileDataPackage
import com.lornenex.calverel.app.device.bean.CalverelHdrInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuValueDataPackage
import com.lornenex.calverel.app.device.bean.CalverelMode
import com.lornenex.calverel.app.device.bean.CalverelPreviewUrlInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.bean.CalverelWiFiInfo
import com.lornenex.calverel.app.device.bean.ExtendPreviewInfo
import com.lornenex.calverel.app.device.bean.FWVersionInfo
import com.lornenex.calverel.app.device.bean.FileDealWithAction
import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo
import com.lornenex.calverel.app.device.bean.RecordState
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import calverel.device.CalverelService
import calverel.device.DeviceLogicManager
import com.lornenex.calverel.app.core.exception.CmdStatusException
import com.lornenex.calverel.app.core.exception.DashcamException
import com.lornenex.calverel.app.core.exception.DeviceMismatchException
import com.lornenex.calverel.app.core.exception.WifiDisabledException
import com.lornenex.calverel.app.core.exception.isCommandError
import io.reactivex.rxjava3.core.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

/**
 * Device-control implementation of CalverelService. Each operation sends a named command to the
 * camera, and setting changes are mirrored into the local menu cache (mCalverelMenuSetInfoImpl) so
 * later reads do not need another round trip.
 */
class NovatekDeviceControlImpl(builder: NetDelegate.Builder) : BaseDeviceDataImpl(builder),
    CalverelService {

    companion object {
        /**
         * Log tag shared by every Log and Logger call in this class.
         */
        const val TAG9 = "NovatekDeviceControlImp"
        /**
         * Used in the `retryCount++ < DEFAULT_RETRY_COUNT` checks. The post-increment lets counts
         * 0, 1 and 2 pass, so a chain gets up to three retries, or four attempts in all.
         */
        const val DEFAULT_RETRY_COUNT = 3L
    }

    /**
     * Phone-side SSID seen by the latest connect attempt. connect resets it to null, and it is
     * null again before the first Wi-Fi event arrives.
     */
    private var ssid: String? = null

    /**
     * The lazy helpers below are all built from the constructor's builder and created on first
     * use. Only the menu cache and option helpers are shared by several methods.
     */
    private val mWifiImpl: WifiApi by lazy {
        WiFiManagerImpl(builder)
    }

    /**
     * Local cache of menu values per command code. Every setting read in this class goes through
     * it, and updateSetInfo, updateSetInfoSync and queryCurStatus write to it.
     */
    private val mCalverelMenuSetInfoImpl: CalverelMenuSetApi by lazy {
        CalverelMenuSetInfoImpl(builder)
    }

    /**
     * Resolves a command id plus a cached status into an option item. Callers use its value or
     * index to turn raw status codes into meaning.
     */
    private val mCalverelMenuOptionImpl: CalverelMenuOptionApi by lazy {
        CalverelMenuOptionInfoImpl(builder)
    }

    private val mFirmwareImpl: FirmwareApi by lazy {
        FwVersionInfoImpl(builder)
    }

    /**
     * Firmware version table. findFirst() is called with no null check, so resolution,
     * folder-location and version-name lookups assume a row has already been saved.
     */
    private val mDeviceFwVersionInfoDao by lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFWVersionInfoDao()
    }

    override fun setRecordState(state: RecordState): Observable<CalverelResultInfo> {
        // This counter is captured by the retryWhen handler below. It lives outside the chain, so
        // every subscription to the returned Observable shares it.
        var retryCount = 0
        return sendCommand(
            cmd = "CMD_RECORD",
            value = state.value.toString(),
            resultType = CalverelResultInfo::class.java
        ).map { result ->
            if (result.status.isCommandError()) {
                throw CmdStatusException("CMD_RECORD", result.status)
            }
            result
        }.retryWhen {
            // Each error is handled in order. A CmdStatusException within budget resubscribes to
            // the command after a one-second timer, and any other error, or a fourth failure, goes
            // downstream unchanged.
            it.concatMap { throwable: Throwable ->
                if (throwable is CmdStatusException && retryCount++ < DEFAULT_RETRY_COUNT) {
                    start(Observable.timer(1, TimeUnit.SECONDS))
                } else {
                    Observable.error(throwable)
                }
            }
        }
    }

    override fun formatSdCard(): Observable<CalverelResultInfo> {
        return sendCommand(
            cmd = "CMD_FORMAT_SD_CARD",
            value = "1",
            resultType = CalverelResultInfo::class.java
        )
    }

    /**
     * Adds CMD_CHANGE_VIDEO_SOURCE to the caller's map and then emits that same map.
     * getSettingValues uses this as the last step of its chain.
     */
    private fun putVideoSource(setOfValMap: MutableMap<String, String?>): Observable<Map<String, String?>> {
        return createObservableOnSubscribe { emitter ->
            try {
                // A NullPointerException from the lookup, such as a missing cache entry, is only
                // logged. The map is still emitted, just without the video-source key.
                try {
                    val videoSourceCmdInfo = getCmdInfo("CMD_CHANGE_VIDEO_SOURCE")
                    val videoSourceInfo = mCalverelMenuSetInfoImpl.getMenuInfo(videoSourceCmdInfo.cmd)
                    // The camera combination saved by saveCameraInfo, such as "F+R", picks the
                    // option variant. When nothing is saved yet it defaults to "F".
                    val cameraInfo = SharedPreferencesProvider.getStringOrDefault(mContext, "camera_info", "F")
                    setOfValMap["CMD_CHANGE_VIDEO_SOURCE"] = mCalverelMenuOptionImpl.getOptionItemInfo(
                        videoSourceCmdInfo.id,
                        cameraInfo!!,
                        videoSourceInfo.status
                    ).value
                } catch (e: NullPointerException) {
                    Logger.error(TAG9, "", e)
                }
                emitter.onNext(setOfValMap)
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

    override fun getPlateNumber(): Observable<CalverelResultInfo> {
        // On plus-spacing models the plate comes back as CarNumberInfo and is moved into a
        // CalverelResultInfo. Either way, h3 then turns the placeholder characters back into
        // spaces.
        return if (DeviceLogicManager.isPlusSpacing()) {
            getCarNumber().map {
                CalverelResultInfo().apply { string = it.plateNumber }
            }
        } else {
            sendCommand(cmd = "CMD_GET_PLATE_NUMBER", resultType = CalverelResultInfo::class.java)
        }.map {
            it.string = h3(it.string)
            it
        }
    }

    override fun getConnectInfo(): Observable<CalverelConnectInfo> {
        return parser.getConnectInfo()
    }

    override fun getRecordingTime(): Observable<Int> {
        // The value is parsed with toInt(), so a non-numeric reply fails the stream with a
        // NumberFormatException. getRecordingTimeSync returns -1 instead.
        return sendCommand(
            cmd = "CMD_MOVIE_RECORDING_TIME",
            resultType = CalverelResultInfo::class.java
        ).map { data ->
            data.value.toInt()
        }
    }

    override fun getRecordResolution(): Observable<String> {
        // Computes the resolution from the cache on subscription. If the emitter is already
        // disposed, errors are reported through reportLog rather than emitted.
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(getRecordResolutionValue())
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

    override fun getRemoteFolderInfo(): Observable<RemoteFolderInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // The helpers below swallow network failures, so this only fails on unexpected
                // errors. A value of null, "-1" or "0" all mean the storage is absent. For
                // example, "0" from CMD_DISK_FREE_SPACE makes hasSdCard false.
                val diskInfo = getRecordFreeSpaceInfo()
                val hasSdCard = diskInfo.value != null && diskInfo.value != "-1" && diskInfo.value != "0"
                val ssdInfo = getSsdFreeSpaceInfo()
                val hasSsd = ssdInfo.value != null && ssdInfo.value != "-1" && ssdInfo.value != "0"
                // The folder-location flag is worked out locally from model and firmware, not
                // fetched. The check therefore uses only null and "-1", since "0" is never
                // produced.
                val folderInfo = getFolderLocationInfo()
                val hasFolderLocation = folderInfo.value != null && folderInfo.value != "-1"
                emitter.onNext(RemoteFolderInfo(hasSdCard, hasSsd, hasFolderLocation))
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

    private fun getRecordFreeSpaceInfo(): CalverelResultInfo {
        // Network, parse and null-reply failures are all swallowed. A default CalverelResultInfo
        // comes back, and callers judge it by its value.
        return try {
            val url = buildCommandUrl("CMD_DISK_FREE_SPACE")
            val response = getApi().get(url).execute().body()?.string()
            parserData(CalverelResultInfo::class.java, response)!!
        } catch (e: Exception) {
            e.printStackTrace()
            CalverelResultInfo()
        }
    }

    override fun queryCurStatus(): Observable<Unit> {
        // Same retry pattern as setRecordState. Here a CmdStatusException can only come from
        // sendMenuValuesObs or from sendCommand itself, because no status check is added in this
        // chain.
        var retryCount = 0
        return sendCommand(
            cmd = "CMD_QUERY_CUR_STATUS",
            resultType = CalverelMenuValueDataPackage::class.java
        ).concatMap { t ->
            mCalverelMenuSetInfoImpl.sendMenuValuesObs(t)
        }.retryWhen {
            it.concatMap { throwable: Throwable ->
                if (throwable is CmdStatusException && retryCount++ < DEFAULT_RETRY_COUNT) {
                    start(Observable.timer(1, TimeUnit.SECONDS))
                } else {
                    Observable.error(throwable)
                }
            }
        }
    }

    private fun getSsdFreeSpaceInfo(): CalverelResultInfo {
        // Only A329 is asked for SSD space. Other models get an empty result whose null value
        // makes hasSsd false in the folder checks.
        return if (DeviceLogicManager.isCurrentModelIn("A329")) {
            val info = try {
                val url = buildCommandUrl("CMD_GET_SSD_FREE_SPACE")
                val response = getApi().get(url).execute().body()?.string()
                parserData(CalverelResultInfo::class.java, response)
            } catch (e: Exception) {
                e.printStackTrace()
                CalverelResultInfo()
            }
            // parserData may return null here, with no `!!` as in getRecordFreeSpaceInfo. The
            // elvis turns null into an empty result as well.
            info ?: CalverelResultInfo()
        } else {
            CalverelResultInfo()
        }
    }

    /**
     * 获取远程文件夹信息
     */
    override fun getRemoteRootFolder(): Observable<RemoteFolderInfo> {
        // Same storage probe as getRemoteFolderInfo, but it skips the folder-location check and
        // always reports that flag as false.
        return createObservableOnSubscribe { emitter ->
            try {
                val diskInfo = getRecordFreeSpaceInfo()
                val hasSdCard = diskInfo.value != null && diskInfo.value != "-1" && diskInfo.value != "0"
                val ssdInfo = getSsdFreeSpaceInfo()
                val hasSsd = ssdInfo.value != null && ssdInfo.value != "-1" && ssdInfo.value != "0"
                emitter.onNext(RemoteFolderInfo(hasSdCard, hasSsd, false))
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

    override fun getFileDataPackage(): CalverelFileDataPackage {
        return sendCommandSync(
            cmd = "CMD_GET_FILE_LIST",
            resultType = CalverelFileDataPackage::class.java
        )
    }

    override fun getExtendPreviewInfo(): ExtendPreviewInfo {
        // A139 and A139P also check whether the Wi-Fi frequency option is in car mode. Other
        // models report only the time-lapse state.
        return if (DeviceLogicManager.isCurrentModelIn("A139", "A139P")) {
            getExtendPreviewDetailed()
        } else {
            ExtendPreviewInfo(isTimeLapseRecording(), false)
        }
    }

    private fun isTimeLapseRecording(): Boolean {
        // The option index "0" means off, and any other index counts as recording. Any failure,
        // such as a missing cache entry or command info, reads as false.
        return try {
            val timeLapseRecording = getCmdInfo("CMD_TIME_LAPSE_RECORDING")
            val timeLapseRecordingInfo = mCalverelMenuSetInfoImpl.getMenuInfo(timeLapseRecording.cmd)
            mCalverelMenuOptionImpl.getOptionItemInfo(
                timeLapseRecording.id,
                status = timeLapseRecordingInfo.status
            ).index != "0"
        } catch (e: Exception) {
            false
        }
    }

    override fun exitSetting(): Observable<CalverelResultInfo> {
        // A119 MINI2 receives an explicit value "0" on exit, while other models send the bare
        // command. enterSetting and exitSettingSync use the same split.
        return if (DeviceLogicManager.isCurrentModelIn("A119 MINI2")) {
            sendCommand(cmd = "CMD_SETTING_EXIT", value = "0", resultType = CalverelResultInfo::class.java)
        } else {
            sendCommand(cmd = "CMD_SETTING_EXIT", resultType = CalverelResultInfo::class.java)
        }
    }

    override fun getCardStatusSync(): CalverelResultInfo {
        return sendCommandSync(
            cmd = "CMD_GET_CARD_STATUS",
            resultType = CalverelResultInfo::class.java
        )
    }

    override fun getRecordResolutionValue(): String {
        // Resolves the resolution label from cached state alone, with no device request. The
        // status, the camera tag and the firmware generation together select the option entry.
        val cameraRecordResolutionCmdInfo = getCmdInfo("CMD_RECORD_RESOLUTION")
        val cameraRecordResolution =
            mCalverelMenuSetInfoImpl.getMenuInfo(cameraRecordResolutionCmdInfo.cmd)

        var param = "F"
        val errCode: String
        // When otherContent is set, it holds comma-separated fields and the second field is used
        // as the status. For example, "2,5" gives errCode "5". A value without a comma makes
        // params[1] throw out of this method.
        if (cameraRecordResolution.otherContent != null) {
            val params = cameraRecordResolution.otherContent!!.split(",")
            param = SharedPreferencesProvider.getStringOrDefault(mContext, "camera_info", "F")
            errCode = params[1]
        } else {
            errCode = cameraRecordResolution.status
            // Without otherContent, the saved camera combination is used only on models flagged by
            // these two checks. Otherwise the tag stays "F".
            if (DeviceLogicManager.isResolutionCmdSupported("CMD_RECORD_RESOLUTION") ||
                DeviceLogicManager.isMt1RecordResolution("CMD_RECORD_RESOLUTION")
            ) {
                param = SharedPreferencesProvider.getStringOrDefault(mContext, "camera_info", "F")
            }
        }

        val fwVersion = mDeviceFwVersionInfoDao.findFirst().fwVersion
        // Firmware the manager flags as new-resolution looks the option up through
        // getOptionItemInfoByJp. Older firmware uses the plain lookup with the same arguments.
        return if (DeviceLogicManager.isNewResolutionFw(fwVersion)) {
            mCalverelMenuOptionImpl.getOptionItemInfoByJp(
                cameraRecordResolutionCmdInfo.id,
                cameraTag = param,
                status = errCode
            )
        } else {
            mCalverelMenuOptionImpl.getOptionItemInfo(
                cameraRecordResolutionCmdInfo.id,
                cameraTag = param,
                status = errCode
            )
        }.value
    }

    private fun registerConnectInfo(connectedSsid: String): Observable<CalverelConnectInfo> {
        // Device model stored when the user picked a device. It is only logged on mismatch and
        // copied into the saved connect info.
        val localDeviceModel = SharedPreferencesProvider.getStringOrDefault(mContext, "device_model", "")
        // The steps run strictly in this order. CMD_REMOVE_USER goes first, then getSystemInfo,
        // which also uploads the firmware version. Next comes a model check, then the Wi-Fi
        // credentials are read, then the connection is saved and re-read.
        return sendCommand(cmd = "CMD_REMOVE_USER", resultType = CalverelResultInfo::class.java)
            .concatMap { getSystemInfo() }
            .concatMap {
                // The device model string from the system-info reply is compared with the selected
                // model. A mismatch stops the chain with DeviceMismatchException before any
                // credentials are read.
                val deviceModel = it.string!!
                if (DeviceLogicManager.isCurrentModelMatch(deviceModel)) {
                    // 获取车载设备Wi-Fi要连接的WiFi名和密码
                    getWiFiInfo()
                } else {
                    Logger.error(
                        TAG9,
                        "连接与选中的设备不一致: 选中设备型号[$localDeviceModel]," +
                                "当前设备[$deviceModel]"
                    )
                    Observable.error(DeviceMismatchException())
                }
            }.concatMap {
                // The device's own SSID and passphrase are saved together with the phone-side
                // SSID, a true flag and the current time in milliseconds.
                parser.connectDevice(
                    CalverelConnectInfo(
                        it.ssid, connectedSsid,
                        it.passphrase, true, System.currentTimeMillis(),
                        localDeviceModel
                    )
                )
            }.concatMap {
                parser.getConnectInfo()
            }.map(ConnectStatusResetter)
    }

    override fun setMode(mode: CalverelMode): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_MODECHANGE", value = mode.model, resultType = CalverelResultInfo::class.java)
    }

    override fun updateRecordState(state: RecordState): CalverelResultInfo {
        return sendCommandSync(
            cmd = "CMD_RECORD",
            value = state.value.toString(),
            resultType = CalverelResultInfo::class.java
        ).apply {
            // Unlike setRecordState, this synchronous version does not retry. The first error
            // status throws CmdStatusException straight to the caller. startPreview and
            // startPreviewSync call it from their retry paths.
            if (status.isCommandError()) throw CmdStatusException("CMD_RECORD", status)
        }
    }

    override fun deleteFile(dataSource: String): CalverelResultInfo {
        return try {
            // The file path goes as the third argument with an empty value. Any failure, including
            // a null body that trips the `!!`, becomes an empty CalverelResultInfo.
            val url = buildCommandUrl("CMD_DELETE_FILE", "", dataSource)
            val response = getApi().get(url).execute().body()?.string()
            parserData(CalverelResultInfo::class.java, response)!!
        } catch (e: Exception) {
            e.printStackTrace()
            CalverelResultInfo()
        }
    }

    private fun setDate(): Observable<CalverelResultInfo> {
        // Phone-local date as yyyy-MM-dd, sent in value2. syncDateTime sends setTime only after
        // this command emits.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
        return sendCommand(cmd = "CMD_SET_DATE", value2 = date, resultType = CalverelResultInfo::class.java)
    }

    override fun getRecordingTimeSync(): Int {
        val info = sendCommandSync(
            cmd = "CMD_MOVIE_RECORDING_TIME",
            resultType = CalverelResultInfo::class.java
        )
        // -1 is the fallback when the reply value cannot be parsed as an integer. The sync
        // command's own failures still propagate.
        var time = -1
        try {
            time = info.value.toInt()
        } catch (e: Exception) {
        }
        return time
    }

    override fun enterSetting(): Observable<CalverelResultInfo> {
        return if (DeviceLogicManager.isCurrentModelIn("A119 MINI2")) {
            sendCommand(cmd = "CMD_SETTING_ENTER", value = "1", resultType = CalverelResultInfo::class.java)
        } else {
            sendCommand(cmd = "CMD_SETTING_ENTER", resultType = CalverelResultInfo::class.java)
        }
    }

    private fun setTime(): Observable<CalverelResultInfo> {
        val time =
            SimpleDateFormat("HH:mm:ss", Locale.CHINESE).format(Date())
        return sendCommand(cmd = "CMD_SET_TIME", value2 = time, resultType = CalverelResultInfo::class.java)
    }

    override fun getStaModeWiFiInfo(): Observable<CalverelConnectInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Keys are prefixed with the current device key, so each device keeps its own
                // station-mode credentials. These are the keys that setStaModeWiFi writes.
                val staSsid = SharedPreferencesProvider.getStringOrDefault(
                    mContext,
                    DeviceLogicManager.getDeviceKey() + "_sta_mode_ssid",
                    ""
                )
                val staPassword = SharedPreferencesProvider.getStringOrDefault(
                    mContext,
                    DeviceLogicManager.getDeviceKey() + "_sta_mode_password",
                    ""
                )
                val deviceModel = SharedPreferencesProvider.getStringOrDefault(mContext, "device_model", "")
                // The `!!` relies on getStringOrDefault returning the "" default when nothing is
                // stored. The built info has no phone-side SSID, a false flag and a zero
                // timestamp.
                val info = CalverelConnectInfo(staSsid!!, null, staPassword!!, false, 0L, deviceModel)
                Log.d(TAG9, "getStaModeWiFiInfo: ${info.ssid}")
                emitter.onNext(info)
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

    private fun updateSetInfo(
        cmd: String,
        v1: String,
        v2: String?,
        resultInfo: CalverelResultInfo
    ): Observable<CalverelResultInfo> {
        // CMD_SET_HDR_TIME has no cache entry of its own, so its value is stored under the
        // CMD_GET_HDR_TIME command. The "start-end" string in v2 goes in as the status with an
        // empty second value.
        return getCmdInfoObservable(if (cmd == "CMD_SET_HDR_TIME") "CMD_GET_HDR_TIME" else cmd)
            .concatMap { cmdInfo ->
                if (cmd == "CMD_SET_HDR_TIME") {
                    mCalverelMenuSetInfoImpl.setMenuInfo(cmdInfo.cmd, v2!!, "")
                } else {
                    mCalverelMenuSetInfoImpl.setMenuInfo(cmdInfo.cmd, v1, v2)
                }
                // Writes the menu cache only and sends nothing to the device. The device's reply
                // object passes through unchanged.
                Observable.just(Unit)
            }.map {
                resultInfo
            }
    }

    override fun setStaModeWiFi(
        ssid: String,
        password: String
    ): Observable<CalverelResultInfo> {
        // SSID and password are sent together as "ssid:password" in value2. For example, ("Home",
        // "pw1") sends "Home:pw1".
        return sendCommand(
            cmd = "CMD_WIFI_SET_STA_SSID_PASSWORD",
            value2 = "$ssid:$password",
            resultType = CalverelResultInfo::class.java
        ).map { resultInfo ->
            checkResult(
                "CMD_WIFI_SET_STA_SSID_PASSWORD",
                resultInfo
            )
        }.map {
            // Credentials are stored only after the reply has passed checkResult, under the same
            // device-keyed names that getStaModeWiFiInfo reads.
            SharedPreferencesProvider.insertKeyValue(
                mContext,
                "${DeviceLogicManager.getDeviceKey()}_sta_mode_ssid",
                ssid
            )
            SharedPreferencesProvider.insertKeyValue(
                mContext,
                "${DeviceLogicManager.getDeviceKey()}_sta_mode_password",
                password
            )
            it
        }
    }

    private suspend fun updateSetInfoSync(
        cmd: String,
        v1: String,
        v2: String?,
        resultInfo: CalverelResultInfo
    ): CalverelResultInfo {
        // Synchronous twin of updateSetInfo, with the same HDR special case. Afterwards it applies
        // per-command follow-up steps or waits before returning.
        val cameraRecordResolutionCmdInfo =
            getCmdInfo(if (cmd == "CMD_SET_HDR_TIME") "CMD_GET_HDR_TIME" else cmd)
        if (cmd == "CMD_SET_HDR_TIME") {
            mCalverelMenuSetInfoImpl.setMenuInfo(
                cameraRecordResolutionCmdInfo.cmd,
                v2!!,
                ""
            )
        } else {
            mCalverelMenuSetInfoImpl.setMenuInfo(
                cameraRecordResolutionCmdInfo.cmd,
                v1,
                v2
            )
        }
        // 设置后的一些处理

        if (cmd == "CMD_WIFI_FREQUENCY") {
            // Turns the new frequency status v1 into its option item, always using the "F" camera
            // tag.
            val wifiFrequencyInfo = mCalverelMenuOptionImpl.getOptionItemInfo(
                cameraRecordResolutionCmdInfo.id,
                "F",
                v1
            )
            val wifiInfo = parser.getCurrentConnectInfo()
            // A139 and VS1 mark 5 GHz SSIDs with "5G_", and other models use "5G-".
            val is5G = when {
                DeviceLogicManager.isCurrentModelIn("A139", "VS1") -> {
                    "5G_"
                }

                else -> {
                    "5G-"
                }
            }
            // The saved SSID follows the new band. With prefix "5G-", a "2.4G" option turns
            // "5G-Cam" into "Cam", while a 5 GHz option turns "Cam" into "5G-Cam". "OFF", or an
            // SSID that already carries the prefix, leaves it unchanged.
            wifiInfo.ssid = when {
                wifiFrequencyInfo.value.contains("2.4G") -> {
                    wifiInfo.ssid.replace(is5G, "")
                }

                wifiFrequencyInfo.value == "OFF" || wifiInfo.ssid.contains(is5G) -> {
                    wifiInfo.ssid
                }

                else -> {
                    "$is5G${wifiInfo.ssid}"
                }
            }

            parser.saveConnectInfo(wifiInfo)
        } else if (cmd == "CMD_RECORD_RESOLUTION") {
            // Resolution changes pause 2 s before returning on all models except A129Plus, which
            // does not wait.
            if (!DeviceLogicManager.isCurrentModelIn("A129Plus")) {
                // 等待两秒再进行下一步操作
                delay(2000)
            }
        } else {
            // Every other setting waits 0.5 s on A329 and 2 s on other models. The Wi-Fi frequency
            // branch above does not wait.
            if (DeviceLogicManager.isCurrentModelIn("A329")) {
                // 等待0.5秒再进行下一步操作
                delay(500)
            } else {
                // 等待两秒再进行下一步操作
                delay(2000)
            }
        }
        return resultInfo
    }

    override fun changeVideoSource(): Observable<CalverelResultInfo> {
        // These models pick the next source from the cached index and then store it back in the
        // cache. Other models send the bare command, which leaves the cache unchanged.
        return if (DeviceLogicManager.isCurrentModelIn("A129", "A129Pro", "A129Plus", "MT1")) {
            getVideoSourceIndex().concatMap { t ->
                sendCommand(
                    cmd = "CMD_CHANGE_VIDEO_SOURCE",
                    value = t.toString(),
                    resultType = CalverelResultInfo::class.java
                ).concatMap { ret ->
                    updateSetInfo("CMD_CHANGE_VIDEO_SOURCE", t.toString(), "", ret)
                }
            }
        } else {
            sendCommand(cmd = "CMD_CHANGE_VIDEO_SOURCE", resultType = CalverelResultInfo::class.java)
        }
    }

    /**
     * Starts the live view. Status "-13" triggers a retry, and each retry first sends a
     * synchronous stop-recording command and then waits one second.
     */
    override fun startPreview(): Observable<CalverelResultInfo> {
        var retryCount = 0
        return sendCommand(
            cmd = "CMD_MOVIE_LIVEVIEW_START",
            value = "1",
            resultType = CalverelResultInfo::class.java
        ).map { data: CalverelResultInfo ->
            if (data.status == "-13") {
                throw CmdStatusException("CMD_MOVIE_LIVEVIEW_START", data.status)
            }
            data
        }.retryWhen {
            // The updateRecordState call runs inside the retry handler, so it blocks that thread
            // and can throw. Anything it throws is caught by onErrorResumeNext below.
            it.concatMap { throwable: Throwable ->
                if (throwable is CmdStatusException && retryCount++ < DEFAULT_RETRY_COUNT) {
                    updateRecordState(RecordState.STOP)
                    start(Observable.timer(1, TimeUnit.SECONDS))
                } else {
                    Observable.error(throwable)
                }
            }
        }.onErrorResumeNext { _: Throwable ->
            Observable.just(CalverelResultInfo())
        }
    }

    override fun setWiFiSsid(ssid: String): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_WIFI_SET_SSID", value2 = ssid, resultType = CalverelResultInfo::class.java)
            .map { resultInfo -> checkResult("CMD_WIFI_SET_SSID", resultInfo) }
            .concatMap { ret ->
                val wifiInfo = parser.getCurrentConnectInfo()
                wifiInfo.ssid = ssid
                parser.reconnectDevice(wifiInfo)
                    .map { ret }
            }
    }

    override fun getSystemInfo(): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_SYSTEM_INFO", resultType = CalverelResultInfo::class.java)
            .concatMap { systemInfo ->
                val systemVersion = FWVersionInfo(systemInfo.cmd, systemInfo.string)
                mFirmwareImpl.uploadFirmwareVersion(systemVersion).map {
                    systemInfo
                }
            }
    }

    override fun updateSetting(
        cmd: String,
        key: String,
        refreshTitleInfo: Boolean,
        value: String
    ): Observable<CalverelResultInfo> {
        // Sends the command, checks the reply, and updates the cache only when refreshTitleInfo is
        // set. key becomes v1 and value becomes v2 in updateSetInfo.
        return sendCommand(cmd, key, value, CalverelResultInfo::class.java)
            .map { resultInfo -> checkResult(cmd, resultInfo) }
            .concatMap { ret ->
                if (refreshTitleInfo) {
                    updateSetInfo(cmd, key, value, ret)
                } else {
                    Observable.just(ret)
                }
            }
    }

    override fun setFileFolderSync(fileType: Int): CalverelResultInfo {
        return try {
            // Blocking version of setFileFolder. It sleeps the calling thread for 1.5 s on A329
            // and, unlike the async version, adds no wait after the command.
            if (DeviceLogicManager.isCurrentModelIn("A329")) {
                try {
                    // 延迟 1500ms
                    Thread.sleep(1500)
                } catch (e: Exception) {
                }
                sendCommandSync(
                    "CMD_GET_FILE_BY_FOLDER",
                    fileType.toString(),
                    resultType = CalverelResultInfo::class.java
                )
            } else if (DeviceLogicManager.isCurrentModelIn("A129Plus")) {
                val fwVersionInfo = mDeviceFwVersionInfoDao.findFirst()
                // A129Plus uses CMD_SET_FOLDER_LOCATION only on firmware the manager flags.
                // Otherwise, and on other models, an empty result is returned without a request.
                if (DeviceLogicManager.isFolderLocationFw(fwVersionInfo.fwVersion)) {
                    sendCommandSync(
                        "CMD_SET_FOLDER_LOCATION",
                        fileType.toString(),
                        resultType = CalverelResultInfo::class.java
                    )
                } else {
                    CalverelResultInfo()
                }
            } else {
                CalverelResultInfo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CalverelResultInfo()
        }
    }

    override fun syncDateTimeSync(): CalverelResultInfo {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
        // A failure to set the date is printed and ignored, and only the time command's result
        // reaches the caller.
        try {
            sendCommandSync(cmd = "CMD_SET_DATE", value2 = date, resultType = CalverelResultInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val time =
            SimpleDateFormat("HH:mm:ss", Locale.CHINESE).format(Date())
        return try {
            sendCommandSync(cmd = "CMD_SET_TIME", value2 = time, resultType = CalverelResultInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            CalverelResultInfo()
        }
    }

    override fun getSsdFreeSpace(): Observable<CalverelResultInfo> {
        return sendCommand(
            cmd = "CMD_GET_SSD_FREE_SPACE",
            resultType = CalverelResultInfo::class.java
        )
    }

    /**
     * Reads the whole setting state and loads it into the menu cache, blocking the thread. The
     * loop allows retryCount values 0 to 4, so a DashcamException is tried up to five times with 2
     * s sleeps between tries.
     */
    override fun initSettings() {
        // 设置菜单配置
        var retryCount = 0
        while (retryCount <= 4) {
            try {
                val calverelMenuValueDataPackage = sendCommandSync(
                    cmd = "CMD_QUERY_CUR_STATUS",
                    resultType = CalverelMenuValueDataPackage::class.java
                )
                mCalverelMenuSetInfoImpl.sendMenuValues(calverelMenuValueDataPackage)
                return
            } catch (e: DashcamException) {
                Log.w(TAG9, "Retry $retryCount: Failed to init settings", e)
                if (retryCount < 4) {
                    try {
                        Thread.sleep(2000)
                    } catch (ex: InterruptedException) {
                        // An interrupt during the sleep sets the thread's interrupt flag again and
                        // gives up without loading settings.
                        Thread.currentThread().interrupt()
                        Log.e(TAG9, "Sleep interrupted during retry", ex)
                        return
                    }
                } else {
                    // On the fifth failure, retryCount is 4 and there is no sleep. It then becomes
                    // 5 and the loop ends without an exception.
                    Log.e(TAG9, "Max retries reached", e)
                }
                retryCount++
            } catch (e: Exception) {
                // Any exception that is not a DashcamException ends the method at once, without
                // retrying.
                Log.e(TAG9, "Unexpected error during init settings", e)
                return
            }
        }
    }

    override fun getHdrTime(): Observable<CalverelHdrInfo> {
        // A failed read becomes an empty CalverelHdrInfo, so getSettingValues carries on without
        // HDR data.
        return sendCommand(cmd = "CMD_GET_HDR_TIME", resultType = CalverelHdrInfo::class.java)
            .onErrorResumeNext { _: Throwable ->
                Observable.just(CalverelHdrInfo())
            }
    }

    override fun restartWiFi(): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_RESTART_WIFI", resultType = CalverelResultInfo::class.java)
    }

    override fun getTimeLapseStatus(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(isTimeLapseRecording())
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

    override fun getSoundStatus(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Any status other than "0" counts as sound on, so a missing or unknown status
                // also reads as enabled.
                val info = mCalverelMenuSetInfoImpl.getMenuInfo(getCmdCode("CMD_MOVIE_AUDIO_SWITCH"))
                Log.d(TAG9, "getSoundStatus: $info")
                emitter.onNext(info.status != "0")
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

    override fun isBrandWatermarkEnabled(): Boolean {
        val brand =
            getCmdInfo("CMD_WATERMARK_SWITCH_BRAND")
        val watermarkBrandCmdInfo =
            mCalverelMenuSetInfoImpl.getMenuInfo(brand.cmd)
        // Only a cached status of exactly "1" counts as enabled. Unlike getSoundStatus, an unknown
        // status reads as off.
        return watermarkBrandCmdInfo.status == "1"
    }

    override fun stopPreview(): Observable<CalverelResultInfo> {
        var retryCount = 0
        // Same command as startPreview with value "0". It retries on status "-13" after one
        // second, without the stop-recording step, and ends in an empty result on failure.
        return sendCommand(cmd = "CMD_MOVIE_LIVEVIEW_START", value = "0", resultType = CalverelResultInfo::class.java)
            .map { data: CalverelResultInfo ->
                if (data.status == "-13") {
                    throw CmdStatusException("CMD_MOVIE_LIVEVIEW_START", data.status)
                }
                data
            }.retryWhen {
                it.concatMap { throwable: Throwable ->
                    if (throwable is CmdStatusException && retryCount++ < DEFAULT_RETRY_COUNT) {
                        start(Observable.timer(1, TimeUnit.SECONDS))
                    } else {
                        Observable.error(throwable)
                    }
                }
            }.onErrorResumeNext { _: Throwable ->
                Observable.just(CalverelResultInfo())
            }
    }

    override fun getPreviewUrl(): Observable<CalverelPreviewUrlInfo> {
        return sendCommand(
            cmd = "CMD_MOVIE_GET_LIVEVIEW_FMT",
            resultType = CalverelPreviewUrlInfo::class.java
        ).map {
            // A229P is the only model flagged to need TCP for the preview stream, and every other
            // model gets 0.
            it.requireTcp = if (DeviceLogicManager.isCurrentModelIn("A229P")) 1 else 0
            it
        }
    }

    override fun connect(): Observable<CalverelConnectInfo> {
        // Short 3 s timeouts apply while connecting. They are reset in doFinally, after the
        // chain completes, fails or is disposed.
        RetrofitClient.setTimeoutsGlobal(3L, 3L, 3L)
        // retryCount and isBound are captured by the chain and shared across its retries. The
        // first failure sets isBound, so later attempts skip requestWifiNetwork and go straight to
        // registerConnectInfo.
        var retryCount = 0
        var isBound = false
        ssid = null
        return NetManagerUtils.getInstance(mContext)
            .observeWifiInfo().concatMap { wifiInfo ->
                ssid = wifiInfo.ssid
                // An empty SSID means no Wi-Fi is reported. WifiDisabledException ends the chain
                // at once, because the retry handler excludes it.
                if (wifiInfo.ssid.isEmpty()) {
                    throw WifiDisabledException("设备未连接")
                }
                if (isBound) {
                    Observable.just(true)
                } else {
                    NetManagerUtils.getInstance(mContext).requestWifiNetwork()
                }.concatMap {
                    registerConnectInfo(wifiInfo.ssid)
                }
            }.retryWhen {
                it.concatMap { throwable: Throwable ->
                    if (throwable !is WifiDisabledException && retryCount++ < DEFAULT_RETRY_COUNT) {
                        isBound = true
                        start(Observable.timer(1, TimeUnit.SECONDS))
                    } else {
                        Observable.error(throwable)
                    }
                }
            }.doFinally {
                RetrofitClient.resetGlobalTimeouts()
            }
    }

    override fun isSoundEnabled(): Boolean {
        val cmd = mCalverelMenuSetInfoImpl.getMenuInfo(getCmdCode("CMD_MOVIE_AUDIO_SWITCH"))
        // Synchronous twin of getSoundStatus, with the same rule: any status but "0" counts as on.
        return cmd.status != "0"
    }

    override fun queryCmd(cmd: String): Observable<String> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(getCmdCode(cmd))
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

    override fun getCardStatus(): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_GET_CARD_STATUS", resultType = CalverelResultInfo::class.java)
    }

    override fun disconnect(): Observable<Unit> {
        return createObservableOnSubscribe<Unit> { emitter ->
            try {
                // When a saved SSID exists, that network is removed. Otherwise the current Wi-Fi
                // connection is only disconnected. Afterwards all network bindings are released
                // through unbindAllObservable.
                val info = parser.getCurrentConnectInfo()
                if (info.ssid.isNotEmpty()) {
                    WifiController.instance.remove(info.ssid)
                } else {
                    WifiController.instance.disconnect()
                }
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }.concatMap {
            NetManagerUtils.getInstance(mContext).unbindAllObservable()
        }
    }

    override fun executeFileDeal(
        fileDealWithAction: FileDealWithAction,
        fileDealWithCmd: String,
        fileDealWithAckId: String
    ): Observable<FileDealWithResultInfo> {
        return executeFileDealFlow(fileDealWithCmd, fileDealWithAction.action, fileDealWithAckId)
    }

    override suspend fun updateSettingSync(
        cmd: String,
        v1: String,
        refreshTitleInfo: Boolean,
        v2: String
    ): CalverelResultInfo {
        // checkResult runs before the cache update, so a reply it rejects is never written to the
        // cache.
        val resultInfo = sendCommandSync(cmd, v1, v2, CalverelResultInfo::class.java)
        val resultInfo2 = checkResult(cmd, resultInfo)
        if (refreshTitleInfo) {
            return updateSetInfoSync(cmd, v1, v2, resultInfo)
        }
        return resultInfo2
    }

    private fun adjustCameraInfo(calverelCameraInfo: CalverelCameraInfo): Observable<CalverelCameraInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Runs saveCameraInfo on subscription, so the camera combination is written to
                // preferences only when the chain is subscribed.
                emitter.onNext(saveCameraInfo(calverelCameraInfo))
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

    override fun setFileFolder(fileType: Int): Observable<CalverelResultInfo> {
        return when {
            DeviceLogicManager.isCurrentModelIn("A329") -> {
                // A329 waits 500 ms before asking for the folder listing.
                start(Observable.timer(500, TimeUnit.MILLISECONDS)).concatMap {
                    sendCommand(
                        "CMD_GET_FILE_BY_FOLDER",
                        fileType.toString(),
                        resultType = CalverelResultInfo::class.java
                    )
                }
            }

            DeviceLogicManager.isCurrentModelIn("A129Plus") -> {
                // A129Plus uses the folder-location command only on firmware the manager flags. On
                // older firmware, as on other models, an empty result is emitted.
                when (DeviceLogicManager.isFolderLocationFw(mDeviceFwVersionInfoDao.findFirst().fwVersion)) {
                    true -> {
                        sendCommand(
                            "CMD_SET_FOLDER_LOCATION",
                            fileType.toString(),
                            resultType = CalverelResultInfo::class.java
                        )
                    }

                    false -> {
                        Observable.just(CalverelResultInfo())
                    }
                }
            }

            else -> {
                Observable.just(CalverelResultInfo())
            }
        }.concatMap { resultInfo ->
            if (resultInfo.cmd != null) {
                start(Observable.timer(2, TimeUnit.SECONDS))
                    .map { resultInfo }
            } else {
                Observable.just(resultInfo)
            }
        }
    }

    override fun formatSsd(): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_FORMAT_SSD", resultType = CalverelResultInfo::class.java)
    }

    override fun getWiFiInfo(): Observable<CalverelWiFiInfo> {
        return sendCommand(cmd = "CMD_GET_SSID_PASSPHRASE", resultType = CalverelWiFiInfo::class.java)
            .map {
                // The phone-side SSID recorded by connect replaces the one the device reports,
                // when it is set. Outside connect it is null and the device value stays.
                it.ssid = ssid ?: it.ssid
                it
            }
    }

    private fun saveCameraInfo(calverelCameraInfo: CalverelCameraInfo): CalverelCameraInfo {
        // A129, A129Pro and MT1 fill in the sensor flags from cached menu data through
        // DeviceLogicManager. Other models rely on the flags already set by the caller.
        if (DeviceLogicManager.isCurrentModelIn("A129")) {
            DeviceLogicManager.applySensorInfoByCode(
                calverelCameraInfo,
                mCalverelMenuSetInfoImpl,
                getCmdCode("CMD_RECORD_RESOLUTION")
            )
        } else if (DeviceLogicManager.isCurrentModelIn("A129Pro")) {
            DeviceLogicManager.applyDualSensorByStatus(
                calverelCameraInfo,
                mCalverelMenuSetInfoImpl,
                getCmdCode("CMD_RECORD_RESOLUTION")
            )
        } else if (DeviceLogicManager.isCurrentModelIn("MT1")) {
            DeviceLogicManager.applyDualSensorInfo(
                calverelCameraInfo,
                mCalverelMenuSetInfoImpl
            )
        }

        // 按已开启的摄像头保存组合
        if (calverelCameraInfo.frontSensor == "1" && calverelCameraInfo.interiorSensor == "1" && calverelCameraInfo.rearSensor == "1") {
            SharedPreferencesProvider.insertKeyValue(
                mContext,
                "camera_info",
                "F+R+I"
            )
        } else if (calverelCameraInfo.frontSensor == "1" && calverelCameraInfo.interiorSensor == "1") {
            SharedPreferencesProvider.insertKeyValue(
                mContext,
                "camera_info",
                "F+I"
            )
        } else if (calverelCameraInfo.frontSensor == "1" && calverelCameraInfo.rearSensor == "1") {
            SharedPreferencesProvider.insertKeyValue(
                mContext,
                "camera_info",
                "F+R"
            )
        } else {
            SharedPreferencesProvider.insertKeyValue(
                mContext,
                "camera_info",
                "F"
            )
        }
        return calverelCameraInfo
    }

    override suspend fun startPreviewSync(): CalverelResultInfo {
        return try {
            // Suspend twin of startPreview, with at most three attempts. Each "-13" reply is
            // followed by a stop-recording command and a 1 s delay.
            var retryCount = 0
            val maxRetries = 3

            while (retryCount < maxRetries) {
                val result = sendCommandSync(
                    "CMD_MOVIE_LIVEVIEW_START",
                    "1",
                    resultType = CalverelResultInfo::class.java
                )

                if (result.status != "-13") {
                    return result
                }

                // VS1 gives up after the first "-13", without the stop-recording step, and falls
                // through to the empty result.
                if (DeviceLogicManager.isCurrentModelIn("VS1")) {
                    break
                }

                retryCount++
                Log.w(
                    TAG9, "启动预览失败，正在进行第${retryCount}次重试"
                )

                try {
                    updateRecordState(RecordState.STOP)
                    delay(1000)
                } catch (e: Exception) {
                    Log.w(TAG9, "停止录像失败", e)
                }
            }
            // Reached when retries run out or VS1 breaks early. Like a thrown exception, it yields
            // an empty result rather than an error.
            CalverelResultInfo()
        } catch (e: Exception) {
            Log.e(TAG9, "预览启动异常", e)
            CalverelResultInfo()
        }
    }

    // 全部为占位符时视为空，否则把占位符还原为空格
    private fun h3(string: String?): String? = when (string) {
        null -> {
            string
        }

        else -> {
            // The return inside forEach leaves h3 itself at the first character that is not a
            // placeholder. For example, "AB*12" gives "AB 12". Only an all-placeholder string such
            // as "**+", or an empty string, reaches the "" fallback.
            run {
                string.forEach {
                    if (it != '*' && it != '+') {
                        return string.replace("*", " ")
                            .replace("+", " ")
                    }
                }
                ""
            }
        }
    }

    override fun triggerRawEncodeSync(): CalverelResultInfo {
        return sendCommandSync("CMD_MOVIE_REC_TRIGGER_RAWENC", resultType = CalverelResultInfo::class.java)
    }

    /**
     * Prepares text for the watermark commands. MT1 pads the text to six characters, other models
     * send an empty string as one space, then spaces become placeholders and the text is
     * uppercased.
     */
    private fun i3(value2: String): String {
        val text = when {
            // An empty input becomes six spaces on MT1 and a single space on other models, so the
            // device always gets at least one character.
            value2.isEmpty() -> {
                when (DeviceLogicManager.isCurrentModelIn("MT1")) {
                    true -> "      "
                    else -> " "
                }
            }

            value2.length < 6 && DeviceLogicManager.isCurrentModelIn("MT1") -> {
                value2.padEnd(6, ' ')
            }

            else -> {
                value2
            }
        }
        // Plus-spacing models use "+" and other models use "*". For example, "ab" on MT1 without
        // plus spacing becomes "ab    " and then "AB****".
        return text.replace(" ", when (DeviceLogicManager.isPlusSpacing()) {
            true -> {
                "+"
            }

            else -> {
                "*"
            }
        }).uppercase(Locale.ROOT)
    }

    override fun getCustomWatermark(): Observable<CalverelResultInfo> {
        // On plus-spacing models the watermark is read as CustomStampInfo and its text is moved
        // into a CalverelResultInfo. h3 then restores the spaces in both cases.
        return when (DeviceLogicManager.isPlusSpacing()) {
            true -> {
                getCustomStamp().map {
                    CalverelResultInfo().apply { string = it.text }
                }
            }

            else -> {
                sendCommand(
                    cmd = "CMD_WATERMARK_CUSTOM_TXT",
                    resultType = CalverelResultInfo::class.java
                )
            }
        }.map {
            it.string = h3(it.string)
            it
        }
    }

    override fun setPlateNumber(v2: String): Observable<CalverelResultInfo> {
        // i3 pads and encodes the plate so that the device receives placeholders instead of
        // spaces. getPlateNumber reverses this with h3.
        val value2 = i3(v2)
        // 车牌信息
        return sendCommand(
            cmd = "CMD_WATERMARK_PLATE_NUMBER",
            value2 = value2,
            resultType = CalverelResultInfo::class.java
        ).map { resultInfo -> checkResult("CMD_WATERMARK_PLATE_NUMBER", resultInfo) }
    }

    override fun setCustomWatermark(txt: String): Observable<CalverelResultInfo> {
        return sendCommand(
            cmd = "CMD_WATERMARK_CUSTOM",
            value2 = i3(txt),
            resultType = CalverelResultInfo::class.java
        ).map { resultInfo -> checkResult("CMD_WATERMARK_CUSTOM", resultInfo) }
    }

    private fun executeFileDealFlow(
        cmd: String,
        action: String,
        ackId: String = ""
    ): Observable<FileDealWithResultInfo> {
        // Builds the custom command URL by hand, for example base +
        // "?custom=1&cmd=<code>&str=<action>". "&time=<ackId>" is added only when ackId is not
        // empty.
        return createObservableOnSubscribe<String> { emitter ->
            try {
                val cmdParam = "&cmd=" + getCmdCode(cmd)
                val actionParam = "&str=" + action
                val url = calverel.device.CameraHost.baseUrl + "?custom=1" + cmdParam + actionParam +
                        (if (ackId.isEmpty()) "" else "&time=$ackId")
                Log.d(TAG9, "executeFileDeal: $url")
                emitter.onNext(url)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }.concatMap { url ->
            start(getApi().request(url))
        }.concatMap {
            // The raw reply is parsed into FileDealWithResultInfo. The false argument is passed
            // through to rxJavaParserData.
            rxJavaParserData(FileDealWithResultInfo::class.java, it, false)
        }
    }

    override fun syncDateTime(): Observable<CalverelResultInfo> {
        return setDate().concatMap {
            setTime()
        }
    }

    override fun setModeSync(mode: CalverelMode): CalverelResultInfo {
        return sendCommandSync(cmd = "CMD_MODECHANGE", value = mode.model, resultType = CalverelResultInfo::class.java)
    }

    override fun triggerRawEncode(): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_MOVIE_REC_TRIGGER_RAWENC", resultType = CalverelResultInfo::class.java)
    }

    override fun setWiFiPassword(password: String): Observable<CalverelResultInfo> {
        return sendCommand(
            cmd = "CMD_WIFI_SET_PASSWORD",
            value2 = password,
            resultType = CalverelResultInfo::class.java
        ).map { resultInfo -> checkResult("CMD_WIFI_SET_PASSWORD", resultInfo) }
            .concatMap { ret ->
                val wifiInfo = parser.getCurrentConnectInfo()
                wifiInfo.password = password
                parser.reconnectDevice(wifiInfo)
                    .map { ret }
            }
    }

    private fun getExtendPreviewDetailed(): ExtendPreviewInfo {
        val timeLapseRecording = isTimeLapseRecording()
        // blockingFirst waits on the calling thread for the first Wi-Fi-connected emission. This
        // is why getExtendPreview runs the lookup inside an Observable.
        return if (NetManagerUtils.getInstance(mContext).observeWifiConnected().blockingFirst()) {
            val wifiFrequency = getCmdInfo("CMD_WIFI_FREQUENCY")
            val wifiFrequencyInfo = mCalverelMenuSetInfoImpl.getMenuInfo(wifiFrequency.cmd)
            // Car mode means the Wi-Fi frequency option index is "1". When Wi-Fi is not connected,
            // car mode is reported as false without reading the cache.
            val isWifiCarMode = mCalverelMenuOptionImpl.getOptionItemInfo(
                wifiFrequency.id,
                status = wifiFrequencyInfo.status
            ).index == "1"
            ExtendPreviewInfo(timeLapseRecording, isWifiCarMode)
        } else {
            ExtendPreviewInfo(timeLapseRecording, false)
        }
    }

    override fun rebootDevice(): Observable<CalverelResultInfo> {
        return sendCommand(cmd = "CMD_REBOOT_DEVICE", resultType = CalverelResultInfo::class.java)
    }

    override fun getExtendPreview(): Observable<ExtendPreviewInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(getExtendPreviewInfo())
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

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getAppVersionName(): String? {
        // Reads this app's own versionName through the package manager. getSettingValues shows it
        // under CMD_APP_VERSION_INFO.
        return mContext.packageManager.getPackageInfo(
            mContext.packageName,
            PackageManager.GET_ACTIVITIES
        ).versionName
    }

    /** A free-space reply as a size; -1 (no card or SSD) stays "-1". */
    private fun freeSpace(value: String) = value.toLong().let { if (it == -1L) "-1" else FileSizeFormatter.formatSize(it) }

    override fun getAiSpeechContent(): Observable<CalverelAiSpeechInfo> {
        return sendCommand(
            cmd = "CMD_GET_AI_SPEECH_CONTENT",
            resultType = CalverelAiSpeechInfo::class.java
        )
    }

    private fun getVideoSourceIndex(): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                // The cached value must parse as an integer. A missing or non-numeric value fails
                // the Observable instead of choosing a source.
                val source = mCalverelMenuSetInfoImpl.getMenuValue(getCmdCode("CMD_CHANGE_VIDEO_SOURCE")).toInt()
                emitter.onNext(
                    when (source) {
                        0 -> 1
                        1 -> 2
                        2 -> 3
                        else -> 0
                    }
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

    override suspend fun getCameraCountSync(): CalverelCameraInfo {
        // A129Pro, A129 and MT1 get their sensor flags from saveCameraInfo using cached data.
        // Other models first wait 1 s and then ask the device.
        return when (DeviceLogicManager.isCurrentModelIn("A129Pro", "A129", "MT1")) {
            true -> {
                saveCameraInfo(CalverelCameraInfo())
            }

            false -> {
                when (DeviceLogicManager.isCurrentModelIn("A129Plus")) {
                    true -> {
                        delay(1000)
                        val value2 =
                            sendCommandSync("CMD_GET_SENSOR_NUMBER", resultType = CalverelResultInfo::class.java)
                        saveCameraInfo(CalverelCameraInfo().apply {
                            // On A129Plus a value of "1" means front and rear, so the total is 2.
                            // Any other value means front only, with a total of 1.
                            when (value2.value) {
                                "1" -> {
                                    frontSensor = "1"
                                    rearSensor = "1"
                                    total = 2
                                }

                                else -> {
                                    frontSensor = "1"
                                    total = 1
                                }
                            }
                        })
                    }

                    false -> {
                        try {
                            delay(1000)
                            val data = sendCommandSync("CMD_GET_SENSOR_NUMBER", resultType = CalverelCameraInfo::class.java)
                            // Status "-256" makes the code fall back to the first comma field of
                            // the cached resolution otherContent. For example, "2,5" gives front
                            // and rear with a total of 2, "3" adds the interior sensor, and
                            // anything else gives front only.
                            if (data.status == "-256") {
                                // status 为 -256 时按录像分辨率的配置推断摄像头数
                                val info = getCmdInfo("CMD_RECORD_RESOLUTION")
                                val cmd = mCalverelMenuSetInfoImpl.getMenuInfo(info.cmd)
                                if (cmd.otherContent != null) {
                                    try {
                                        val temp = cmd.otherContent!!.split(",")[0]
                                        when (temp) {
                                            "3" -> {
                                                data.total = 3
                                                data.frontSensor = "1"
                                                data.rearSensor = "1"
                                                data.interiorSensor = "1"
                                            }

                                            "2" -> {
                                                data.total = 2
                                                data.frontSensor = "1"
                                                data.rearSensor = "1"
                                            }

                                            else -> {
                                                data.total = 1
                                                data.frontSensor = "1"
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            saveCameraInfo(data)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CalverelCameraInfo()
                        }
                    }
                }
            }
        }
    }

    override fun resetFactory(): Observable<CalverelResultInfo> {
        return sendCommand(
            cmd = "CMD_RESET_FACTORY",
            value = "1",
            resultType = CalverelResultInfo::class.java
        )
    }

    override fun queryBackupProgress(): Observable<FileDealWithResultInfo> {
        // Polls every second, starting at once, for as long as the subscriber stays subscribed.
        // concatMap holds the next poll until the current query emits and completes.
        return start(Observable.interval(0, 1, TimeUnit.SECONDS))
            .concatMap {
                executeFileDeal(FileDealWithAction.QUERY, "CMD_BAK_SDCARD_TO_SSD")
            }
    }

    override fun getDiskFreeSpace(): Observable<CalverelResultInfo> {
        return sendCommand(
            cmd = "CMD_DISK_FREE_SPACE",
            resultType = CalverelResultInfo::class.java
        )
    }

    private fun getCustomStamp(): Observable<CustomStampInfo> {
        return sendCommand(
            cmd = "CMD_WATERMARK_CUSTOM_TXT",
            resultType = CustomStampInfo::class.java
        )
    }

    override fun getSettingValues(): Observable<Map<String, String?>> {
        // 返回到外部的键值对
        val setOfValMap: MutableMap<String, String?> = LinkedHashMap()

        // All steps write into this one ordered map, and the final step emits it. The HDR step
        // runs first unless the model is WM1.
        var observable: Observable<Any> = Observable.just(setOfValMap)
        // WM1 不查询 HDR 时间
        if (!DeviceLogicManager.isCurrentModelIn("WM1")) {
            observable = getHdrTime().concatMap { info ->
                createObservableOnSubscribe<Any> { emitter ->
                    try {
                        try {
                            // The reply may lack its command code, in which case it is filled from
                            // CMD_GET_HDR_TIME so that the cache update below has a key.
                            if (info.cmd.isNullOrEmpty()) {
                                info.cmd = getCmdCode("CMD_GET_HDR_TIME")
                            }
                            // A start and an end become "start-end", for example "22" and "6" give
                            // "22-6". A missing start stores null both in the map and in the
                            // cache.
                            val hdrTime = if (info.start == null) {
                                null
                            } else {
                                "${info.start}-${info.end}"
                            }
                            setOfValMap["CMD_SET_HDR_TIME"] = hdrTime
                            mCalverelMenuSetInfoImpl.clearMenuInfo(info.cmd!!, hdrTime)
                        } catch (e: Exception) {
                            // HDR 时间读取失败时不影响其它设置项
                        }
                        emitter.onNext(Unit)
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
        return observable
            .concatMap {
                // freeSpace calls toLong() on the reply value, so a null or non-numeric value
                // fails the whole settings chain.
                getDiskFreeSpace().map {
                    setOfValMap["CMD_DISK_FREE_SPACE"] = freeSpace(it.value)
                }
            }.concatMap {
                // Only A329 reports SSD space, and other models leave that key out of the map.
                if (DeviceLogicManager.isCurrentModelIn("A329")) {
                    getSsdFreeSpace().map {
                        setOfValMap["CMD_GET_SSD_FREE_SPACE"] = freeSpace(it.value)
                    }
                } else {
                    Observable.just(Unit)
                }
            }.map {
                // Firmware and app versions come from local data without a device request.
                // getAppVersionName can throw NameNotFoundException, which would fail the chain.
                setOfValMap["CMD_SYSTEM_INFO"] = getFwVersionName()
            }.map {
                setOfValMap["CMD_APP_VERSION_INFO"] = getAppVersionName()
            }
            .concatMap {
                getCustomWatermark().map {
                    setOfValMap["CMD_WATERMARK_CUSTOM"] = it.string
                }
            }.concatMap {
                getPlateNumber().map {
                    setOfValMap["CMD_GET_PLATE_NUMBER"] = it.string
                }
            }.concatMap {
                // The final step. putVideoSource adds the video-source entry and emits the filled
                // map as this chain's only item.
                putVideoSource(setOfValMap)
            }
    }

    private fun getFolderLocationInfo(): CalverelResultInfo {
        // Reports folder-location support without contacting the device. "1" means A129Plus on
        // flagged firmware, and "-1" covers all other cases.
        val info = CalverelResultInfo()
        if (DeviceLogicManager.isCurrentModelIn("A129Plus")) {
            val fwVersion = mDeviceFwVersionInfoDao.findFirst().fwVersion
            if (DeviceLogicManager.isFolderLocationFw(fwVersion)) {
                info.value = "1"
            } else {
                info.value = "-1"
            }
        } else {
            info.value = "-1"
        }
        return info
    }

    override fun exitSettingSync(): CalverelResultInfo {
        return when {
            DeviceLogicManager.isCurrentModelIn("A119 MINI2") -> {
                sendCommandSync(cmd = "CMD_SETTING_EXIT", value = "0", resultType = CalverelResultInfo::class.java)
            }
            else -> {
                sendCommandSync(cmd = "CMD_SETTING_EXIT", resultType = CalverelResultInfo::class.java)
            }
        }
    }

    private fun getFwVersionName(): String {
        val fwVersionInfo = mDeviceFwVersionInfoDao.findFirst()
        var firmwareVersion = fwVersionInfo.fwVersion

        // A version with a ';' is split into two lines: the part before the ';' and the text after
        // the ':' in the second field. For example, "V1.0;build:123" gives "V1.0\n123".
        if (firmwareVersion.contains(";")) {
            val splitFwVersionArr = firmwareVersion.split(";")
            firmwareVersion = try {
                splitFwVersionArr[0] + "\n" + splitFwVersionArr[1].substringAfter(":")
            } catch (e: Exception) {
                Log.e(TAG9, "getFwVersionName: ${splitFwVersionArr.joinToString("#")}")
                splitFwVersionArr[0]
            }
        }
        return firmwareVersion
    }

    override fun stopPreviewSync(): CalverelResultInfo {
        return try {
            val result = sendCommandSync("CMD_MOVIE_LIVEVIEW_START", "0", resultType = CalverelResultInfo::class.java)

            if (result.status == "-13") {
                throw RuntimeException()
            }

            result
        } catch (e: Exception) {
            // The RuntimeException thrown for "-13" is re-thrown to the caller, as is any other
            // runtime exception from the request. Only checked exceptions become an empty result
            // here.
            if (e is RuntimeException) {
                throw e
            }
            CalverelResultInfo()
        }
    }

    override fun getPreviewUrlSync(): CalverelPreviewUrlInfo {
        val calverelPreviewUrlInfo =
            sendCommandSync(cmd = "CMD_MOVIE_GET_LIVEVIEW_FMT", resultType = CalverelPreviewUrlInfo::class.java)
        // Same A229P TCP rule as getPreviewUrl, applied to the synchronous reply.
        calverelPreviewUrlInfo.requireTcp = if (DeviceLogicManager.isCurrentModelIn("A229P")) 1 else 0
        return calverelPreviewUrlInfo
    }

    override fun getFileList(): Observable<CalverelFileDataPackage> {
        return sendCommand(cmd = "CMD_GET_FILE_LIST", resultType = CalverelFileDataPackage::class.java)
    }

    override fun getCameraCount(): Observable<CalverelCameraInfo> {
        // Same model split as getCameraCountSync, but as Observables with timers. A129Plus waits
        // 1500 ms here and 1000 ms in the sync version.
        return if (DeviceLogicManager.isCurrentModelIn("A129Pro", "A129", "MT1")) {
            adjustCameraInfo(CalverelCameraInfo())
        } else {
            if (DeviceLogicManager.isCurrentModelIn("A129Plus")) {
                start(Observable.timer(1500, TimeUnit.MILLISECONDS))
                    .concatMap {
                        sendCommand(
                            cmd = "CMD_GET_SENSOR_NUMBER",
                            resultType = CalverelResultInfo::class.java
                        )
                    }.map { data ->
                        CalverelCameraInfo().apply {
                            if (data.value == "1") {
                                frontSensor = "1"
                                rearSensor = "1"
                                total = 2
                            } else {
                                frontSensor = "1"
                                total = 1
                            }
                        }
                    }
            } else {
                start(Observable.timer(1, TimeUnit.SECONDS))
                    .concatMap {
                        sendCommand(
                            cmd = "CMD_GET_SENSOR_NUMBER",
                            resultType = CalverelCameraInfo::class.java
                        )
                    }.concatMap { info ->
                        if (info.status == "-256") {
                            createObservableOnSubscribe<CalverelCameraInfo> { emitter ->
                                try {
                                    val cmdInfo = getCmdInfo("CMD_RECORD_RESOLUTION")
                                    val resolutionInfo = mCalverelMenuSetInfoImpl.getMenuInfo(cmdInfo.cmd)
                                    if (resolutionInfo.otherContent != null) {
                                        try {
                                            val temp = resolutionInfo.otherContent!!.split(",")[0]
                                            when (temp) {
                                                "3" -> {
                                                    info.total = 3
                                                    info.frontSensor = "1"
                                                    info.rearSensor = "1"
                                                    info.interiorSensor = "1"
                                                }

                                                "2" -> {
                                                    info.total = 2
                                                    info.frontSensor = "1"
                                                    info.rearSensor = "1"
                                                }

                                                else -> {
                                                    info.total = 1
                                                    info.frontSensor = "1"
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    emitter.onNext(info)
                                    emitter.onComplete()
                                } catch (e: Exception) {
                                    if (emitter.isDisposed) {
                                        reportLog(null, e)
                                    } else {
                                        emitter.onError(e)
                                    }
                                }
                            }
                        } else {
                            Observable.just(info)
                        }
                    }
            }.concatMap {
                // Every branch ends in adjustCameraInfo, so the inferred combination is saved to
                // preferences before it is emitted.
                adjustCameraInfo(it)
            }
        }
    }

    private fun getCarNumber(): Observable<CarNumberInfo> {
        // Plate reply parsed as CarNumberInfo. Only getPlateNumber uses it, on plus-spacing
        // models.
        return sendCommand(
            cmd = "CMD_GET_PLATE_NUMBER",
            resultType = CarNumberInfo::class.java
        )
    }
}
