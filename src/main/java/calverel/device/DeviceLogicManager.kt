/*
 * Answers capability questions for the connected camera by comparing the model name stored in
 * shared preferences with fixed model lists and command keys. Most checks pair a command key with
 * the current model. Others parse firmware version strings, comma-separated option configs or a
 * time range, and a few fill a CalverelCameraInfo with sensor counts read from a
 * CalverelMenuSetApi. Results follow the stored model as soon as it changes.
 */
package calverel.device

import android.util.Log
import app.device.api.CalverelMenuSetApi
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.device.bean.CalverelCameraInfo
import java.util.Calendar

object DeviceLogicManager {
    const val TAG = "DeviceLogicManager"
    const val MODEL_KEY = "device_model"

    /**
     * Read from preferences on every access rather than cached, so each check sees the model last
     * stored under MODEL_KEY.
     */
    @JvmStatic
    val deviceModel: String
        get() = SharedPreferencesProvider.getStringOrDefault(BaseUtils.context, MODEL_KEY, "")

    val supportedModels by lazy{
        arrayOf("WM1", "A119 MINI2", "A119 MINI", "A139", "A139P", "T130", "VS1")
    }

    /**
     * Exact, case-sensitive match, unlike isCurrentModelMatch, which searches a version string and
     * ignores case.
     */
    @JvmStatic
    fun isCurrentModelIn(vararg models: String): Boolean {
        return deviceModel in models
    }

    @JvmStatic
    fun isCurrentModelMatch(version: String): Boolean {
        // The first matching branch wins. A name that is the start of a longer one excludes the
        // longer names so they reach their own branch: for "FW_A139P_x" the A139 branch is
        // skipped, and the result is true only if the stored model is "A139P".
        val ret = when {
            version.contains("A229", true)
                    && !version.contains("A229P", true)
                    && !version.contains("A229S",true) -> deviceModel == "A229"
            version.contains("A229P", true) -> deviceModel == "A229P"
            version.contains("A229S", true) -> deviceModel == "A229S"
            version.contains("WM1", true) -> deviceModel == "WM1"
            version.contains("T130", true) -> deviceModel == "T130"
            version.contains("A119 MINI", true)
                    && !version.contains("A119 MINI2", true) -> deviceModel == "A119 MINI"
            version.contains("A119 MINI2", true) -> deviceModel == "A119 MINI2"
            version.contains("A129", true)
                    && !version.contains("A129Pro", true)
                    && !version.contains("A129Plus", true) -> deviceModel == "A129"
            version.contains("A129Pro", true) -> deviceModel == "A129Pro"
            version.contains("A129Plus", true) -> deviceModel == "A129Plus"
            version.contains("A139", true)
                    && !version.contains("A139P", true) -> deviceModel == "A139"
            version.contains("A139P", true) -> deviceModel == "A139P"
            version.contains("VS1", true) -> deviceModel == "VS1"
            version.contains("A329", true) -> deviceModel == "A329"
            version.contains("G1W-S", true) -> deviceModel == "G1W-S"
            version.contains("WR1", true) -> deviceModel == "WR1"
            version.contains("MT1", true) -> deviceModel == "MT1"
            else -> {
                Logger.error(TAG, "version:$version, model:$deviceModel")
                false
            }
        }
        return ret
    }

    fun isLegacyDevice(): Boolean {
        val models = arrayOf("A119 MINI", "A119 MINI2", "A129", "A129Pro", "A129Plus", "G1W-S", "WR1")
        return isCurrentModelIn(*models)
    }

    /**
     * Null codes and models outside these four give false; otherwise "JP" anywhere in the code, in
     * either case, counts.
     */
    fun isJapanRegion(regionCode: String?): Boolean {
        if (regionCode == null) return false
        return if (isCurrentModelIn("A139", "A139P", "A129", "A129Plus")) {
            regionCode.contains("JP", true)
        } else false
    }

    /**
     * Only A129Plus can report eMMC, found by a case-insensitive "emmc" in the flash string.
     */
    fun isEmmcSupported(supportedFlash: String?): Boolean {
        if (supportedFlash == null) return false
        return isCurrentModelIn("A129Plus") && supportedFlash.contains("emmc", true)
    }

    /**
     * Expects "HH:mm-HH:mm", with the end minute excluded. For "22:00-06:00" start is 1320 and end
     * is 360, so the range wraps: 23:30 (1410) and 05:00 (300) are inside, 12:00 (720) is not.
     * Equal start and end match the whole day. Text without "-" or with non-numeric parts throws
     * instead of returning false.
     */
    fun isInTimeRange(config: String?): Boolean {
        if (config.isNullOrEmpty()) return false

        val (startStr, endStr) = config.split("-")
        val (startH, startM) = startStr.split(":").map { it.toInt() }
        val (endH, endM) = endStr.split(":").map { it.toInt() }
        
        val now = Calendar.getInstance()
        val nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val startMinutes = startH * 60 + startM
        val endMinutes = endH * 60 + endM
        
        // A range whose start is not before its end wraps past midnight
        return if (startMinutes < endMinutes) {
            nowMinutes in startMinutes until endMinutes
        } else {
            nowMinutes >= startMinutes || nowMinutes < endMinutes
        }
    }

    /**
     * SSD status "-1" disables these commands on every model.
     */
    fun isSsdCmdDisabled(cmd: String?, ssdStatus: String?): Boolean {
        return ssdStatus == "-1" &&
                (cmd == "CMD_SSD_MANAGER" ||
                        cmd == "CMD_SET_FILE_SAVE_LOCATION" ||
                        cmd == "CMD_DISK_FREE_SPACE")
    }

    /**
     * Narrower than isSsdCmdDisabled: applies only to A329, and it also covers
     * CMD_GET_SSD_FREE_SPACE.
     */
    fun isSsdSpaceCmdDisabled(cmd: String?, ssdStatus: String?): Boolean {
        return isCurrentModelIn("A329") &&
                ssdStatus == "-1" &&
                (cmd == "CMD_GET_SSD_FREE_SPACE" ||
                        cmd == "CMD_SET_FILE_SAVE_LOCATION" ||
                        cmd == "CMD_SSD_MANAGER" ||
                        cmd == "CMD_DISK_FREE_SPACE")
    }

    /**
     * The generic exposure command counts on any model, the front one only on WM1 and VS1.
     */
    @JvmStatic
    fun isExposureCmd(cmd: String?): Boolean {
        return cmd == "CMD_SET_EXPOSURE" ||
                ((cmd == "CMD_SET_EXPOSURE_FRONT") &&
                        isCurrentModelIn("WM1", "VS1"))
    }

    /**
     * Splits the config on commas and picks the column for the command; a null config gives one
     * empty string. For "a,b,c", front gives "a", interior "b", and rear "b" on A229 or A329 but
     * "c" elsewhere. Too few columns throw IndexOutOfBoundsException, which is logged and
     * rethrown.
     */
    fun getCmdContents(config: String?, cmdKey: String): Array<String> {
        if (config == null) return arrayOf("")
        
        val items = config.split(",")
        return try {
            when (cmdKey) {
                "CMD_SET_EXPOSURE_FRONT" -> arrayOf(items[0])
                "CMD_SET_EXPOSURE_REAR" -> {
                    if (DeviceLogicManager.isCurrentModelIn(
                            "A229",
                            "A329"
                        )
                    ) {
                        arrayOf(items[1])
                    } else {
                        arrayOf(items[2])
                    }
                }

                "CMD_SET_EXPOSURE_INTERIOR" -> arrayOf(items[1])
                "CMD_RECORD_RESOLUTION" -> items.toTypedArray()
                else -> items.toTypedArray()
            }
        } catch (e: Exception) {
            Log.e(TAG, "getContents: $config", e)
            throw e
        }
    }

    /**
     * Marks both sensors present whatever the menu reports.
     */
    @JvmStatic
    fun applyDualSensorInfo(info: CalverelCameraInfo, setInfoImpl: CalverelMenuSetApi) {
        info.apply {
            frontSensor = "1"
            rearSensor = "1"
            total = 2
        }
    }

    @JvmStatic
    fun applySensorInfoByCode(info: CalverelCameraInfo, setInfoImpl: CalverelMenuSetApi, cmd: String) {
        // A non-numeric status throws here. A status of 8 or more means front and rear; a lower
        // one means front only, and rearSensor keeps its earlier value.
        val status = setInfoImpl.getMenuInfo(cmd).status.toInt()
        if (status >= 8) {
            info.apply {
                frontSensor = "1"
                rearSensor = "1"
                total = 2
            }
        } else {
            info.apply {
                frontSensor = "1"
                total = 1
            }
        }
    }

    @JvmStatic
    fun applyDualSensorByStatus(info: CalverelCameraInfo, setInfoImpl: CalverelMenuSetApi, cmd: String) {
        val status = setInfoImpl.getMenuInfo(cmd).status
        // Unlike applySensorInfoByCode, only the exact status "4" means two sensors.
        if (status == "4") {
            info.apply {
                frontSensor = "1"
                rearSensor = "1"
                total = 2
            }
        } else {
            info.apply {
                frontSensor = "1"
                total = 1
            }
        }
    }

    /**
     * Reduces a firmware string to a "Vx.y" label, or "V1.0" when the input is null or no label is
     * found. A129 and A129Plus versions with "IR" give "IR". For A119 MINI2 the first "_d.d"
     * number is used, so "Mini2_2.03" gives "V2.03". Otherwise the label comes from the text
     * before ";", so "X_V1.4;abc" gives "V1.4".
     */
    @JvmStatic
    fun parseFirmwareVersion(version: String?): String = version?.let { ver ->
        when {
            isCurrentModelIn("A129", "A129Plus") && ver.contains("IR", true) -> "IR"
            isCurrentModelIn("A119 MINI2") && ver.contains("_2.0") -> "V" +
                    Regex("_(\\d+\\.\\d+)").find(ver)?.groups?.get(1)?.value
            else -> ver.split(";").let { parts ->
                Regex("V\\d\\.\\d").find(parts[0])?.value
            }
        }
    } ?: "V1.0"

    /**
     * Versions compare as strings, so "V2.1" >= "V2.0" holds.
     */
    fun isAudioSwitchSupported(cmd: String?, versionName: String): Boolean =
        cmd == "CMD_MOVIE_AUDIO_SWITCH" &&
        isCurrentModelIn("A119 MINI2") &&
        versionName >= "V2.0"

    fun isBitrateOrResolutionCmd(cmd: String?): Boolean =
        cmd == "CMD_RECORD_RESOLUTION" ||
        cmd == "CMD_SET_BITRATE" ||
        (cmd == "CMD_WATERMARK_MANAGER" &&
         isCurrentModelIn("T130"))

    fun isImageRotationSupported(cmdKey: String): Boolean =
        isCurrentModelIn("A129", "A129Pro", "A129Plus") &&
        cmdKey == "CMD_IMAGE_FRONT_ROTATION"

    /**
     * The version must contain "A119 Mini2" in exactly this case before its label is compared with
     * "V2.0" as a string.
     */
    fun isMotionDetectionSupported(cmd: String?, version: String?): Boolean =
        cmd == "CMD_MOTION_DETECTION" &&
        isCurrentModelIn("A119 MINI2") &&
        version?.contains("A119 Mini2") == true &&
        parseFirmwareVersion(version) >= "V2.0"

    /**
     * The front camera counts alone or paired with the interior or rear camera.
     */
    fun isFrontRecordResolution(cmd: String?, cameraTag: String): Boolean =
        cmd == "CMD_RECORD_RESOLUTION" &&
        (cameraTag == "F" || cameraTag == "F+I" || cameraTag == "F+R")

    @JvmStatic
    fun isResolutionCmdSupported(cmd: String?): Boolean =
        cmd == "CMD_RECORD_RESOLUTION" &&
        isCurrentModelIn("A129","A129Pro","A129Plus")

    /**
     * On A129 a video source change for the front camera always uses index "0"; every other case
     * keeps the given index.
     */
    fun resolveCameraIndex(cmd: String?, cameraTag: String, index: String): String {
        return if (isCurrentModelIn("A129") &&
            cmd == "CMD_CHANGE_VIDEO_SOURCE" &&
            cameraTag == "F" &&
            index != "0"
        ) "0" else index
    }

    /**
     * Any non-null menu makes the command special, whatever cmd is.
     */
    @JvmStatic
    fun isSpecialCmd(cmd: String?, menu: String?): Boolean =
        cmd == "CMD_CHANGE_VIDEO_SOURCE" ||
        isResolutionCmdSupported(cmd) ||
        isMt1RecordResolution(cmd) || menu != null

    fun isMt1RecordResolution(cmd: String?): Boolean =
        cmd == "CMD_RECORD_RESOLUTION" &&
        isCurrentModelIn("MT1")

    /**
     * WR1 writes spaces in plate and watermark texts as '+' (and answers in CarNumberInfo /
     * CustomStampInfo); the other models use '*'.
     */
    fun isPlusSpacing(): Boolean = isCurrentModelIn("WR1")

    /**
     * The prefix of the keys under which per-model settings (STA Wi-Fi) are stored.
     */
    fun getDeviceKey(): String = deviceModel

    /**
     * Firmware V2.0 and later reads its resolution options from the "JP" option rows. Compared as
     * strings, like isAudioSwitchSupported.
     */
    fun isNewResolutionFw(fwVersion: String?): Boolean = parseFirmwareVersion(fwVersion) >= "V2.0"

    /**
     * Firmware V2.0 and later can list files by folder location (CMD_SET_FOLDER_LOCATION).
     */
    fun isFolderLocationFw(fwVersion: String?): Boolean = parseFirmwareVersion(fwVersion) >= "V2.0"
        
    /**
     * Returns the first run of eight digits as an Int, or six where eight do not fit at that
     * position, and -1 when none is found. For "ab123456" the four-digit first group cannot be
     * followed by two more pairs, so the regex falls back to two digits and returns 123456.
     */
    fun parseVersionNumber(versionInfo: String): Int = try {
        Regex("(\\d{4}|\\d{2})(\\d{2})(\\d{2})")
            .find(versionInfo)
            ?.value
            ?.toInt() ?: -1
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }

}
