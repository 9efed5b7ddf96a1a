/*
 * Maps setting command keys and their raw option values to Android string resources, so a settings
 * menu can show localized titles and values. Two tables are filled lazily: one maps command keys
 * to title resources and is read by getString, and the other maps lowercase value strings to value
 * resources and is read by the translate extension. Some title entries, and the "all camera" value
 * text, depend on the device model that DeviceLogicManager reports. Cached entries keep the model
 * seen when their table was filled, so reset must clear the tables whenever that model can change.
 * A lookup that finds nothing falls back to the caller's own text instead of failing.
 */
package com.quasalor.calverel.mvp.setting.model

import android.content.Context
import android.util.Log
import calverel.device.DeviceLogicManager
import app.resources.AppResources.StringRes

/**
 * Singleton holding state for the whole process: both tables are shared by every caller, filled on
 * first use, and reused until reset clears them.
 */
object MenuUtils {

    private const val TAG = "MenuUtils"

    /**
     * Maps a command key to the string resource id of that setting's title. An empty map means the
     * table has not been built yet, because getResourceStr uses emptiness as its only fill
     * trigger.
     */
    private val STRING_RESOURCE = LinkedHashMap<String, Int>()

    //显示在UI的value
    private val VALUE_TRANSLATION = LinkedHashMap<String, Int>()

    /**
     * Returns the title resource id for cmd and builds the table first if needed. The value -1
     * marks a key with no entry, and getString checks for exactly that value to take its fallback
     * path.
     */
    @JvmStatic
    private fun getResourceStr(cmd: String): Int {
        // The first call after startup or after reset fills the table, so the model-dependent
        // choices in initCmdTranslation are fixed at that moment and not re-checked on later
        // calls.
        if (STRING_RESOURCE.isEmpty()) initCmdTranslation()
        return STRING_RESOURCE[cmd] ?: -1
    }

    /**
     * Resolves a command key to its localized title. For an unknown key it logs a warning naming
     * cmd and name, then returns name unchanged, so a caller that omits name gets the default
     * empty string. Example: "CMD_SET_HDR" yields the text of setting_hdr, and ("CMD_UNKNOWN",
     * "Foo") yields "Foo".
     */
    @JvmStatic
    fun getString(context: Context, cmd: String, name: String = ""): String {
        val raw = getResourceStr(cmd)
        return ( if(raw == -1) {
            // The result of Log.w is discarded. run is there only so that this branch evaluates to
            // name.
            Log.w(TAG,"$cmd,$name,没有找到对应翻译").run { name }
        }else {
            // Reached only for a key present in the table. The text comes from the context's
            // resources, so it follows that context's current locale.
            context.resources.getString(raw)
        })
    }


    /**
     * Text for the "all camera" value. On the listed models it joins the front and rear tag
     * strings with "+", giving "<front tag>+<rear tag>". On every other model it is the single
     * all-camera string. The model check runs on each call, so, unlike the cached tables, it is
     * never stale.
     */
    private fun handleAllCamera(context: Context): String {
        // The model check decides between the combined front and rear label and the single label;
        // any model not in this list gets the single label.
        return if (DeviceLogicManager.isCurrentModelIn("A129", "A129Pro",
                "A129Plus", "MT1")) {
            context.getString(StringRes.file_location_tag_f) + "+" + context.getString(StringRes.file_location_tag_r)
        } else {
            context.getString(StringRes.setting_value_all_camera)
        }
    }

    /**
     * Picks the "high" label according to the setting it belongs to. The G-sensor, parking
     * G-sensor and parking motion-detection keys get the G-sensor wording; any other key, or a
     * null cmdKey, gets the generic high value. handleLow and handleMedium test the same three
     * keys, so a new sensitivity setting has to be added to all three.
     */
    private fun handleHigh(context: Context, cmdKey: String?): String {
        return when (cmdKey) {
            "CMD_SET_G_SENSOR", "CMD_PARKING_G_SENSOR", "CMD_PARKING_MOTION_DETECTION" -> context.getString(
                StringRes.setting_g_sensor_high
            )
            else -> context.getString(StringRes.setting_value_high)
        }
    }

    /**
     * Uses the same key set as handleHigh. For example, cmdKey "CMD_SET_G_SENSOR" yields
     * setting_g_sensor_low, while "CMD_SET_EXPOSURE" or null yields setting_value_low.
     */
    private fun handleLow(context: Context, cmdKey: String?): String {
        return when (cmdKey) {
            "CMD_SET_G_SENSOR", "CMD_PARKING_G_SENSOR", "CMD_PARKING_MOTION_DETECTION" -> context.getString(
                StringRes.setting_g_sensor_low
            )
            else -> context.getString(StringRes.setting_value_low)
        }
    }

    /**
     * Uses the same key set as handleHigh. For every other setting the fallback is the
     * volume-medium string, not only for the volume setting.
     */
    private fun handleMedium(context: Context, cmdKey: String?): String {
        return when (cmdKey) {
            "CMD_SET_G_SENSOR", "CMD_PARKING_G_SENSOR", "CMD_PARKING_MOTION_DETECTION" -> context.getString(
                StringRes.setting_g_sensor_medium
            )
            else -> context.getString(StringRes.setting_sound_volume_medium)
        }
    }

    /**
     * Fills the command-key table. Keys must match the cmd passed to getString exactly, because
     * this lookup is case-sensitive and, unlike translate, applies no lowercasing. Writing the
     * same key twice keeps only the later value. Several entries choose between two resources with
     * DeviceLogicManager.isCurrentModelIn, and that choice is made once per fill.
     */
    private fun initCmdTranslation() {
        STRING_RESOURCE["CMD_RECORD_RESOLUTION"] = StringRes.setting_resolution //分辨率
        STRING_RESOURCE["CMD_SET_BITRATE"] = StringRes.setting_video_bitrate //视频码率
        STRING_RESOURCE["CMD_SET_LOOP_REC"] = StringRes.setting_loop_video //循环录像
        STRING_RESOURCE["CMD_MOVIE_AUDIO_SWITCH"] = StringRes.setting_audio_switch //录音开关
        STRING_RESOURCE["CMD_SET_EXPOSURE"] = StringRes.setting_exposure //曝光EV值
        // On the listed models the front exposure key shows the plain exposure title, the same
        // resource as CMD_SET_EXPOSURE. Every other model gets the front-specific wording.
        STRING_RESOURCE["CMD_SET_EXPOSURE_FRONT"] = if (DeviceLogicManager.isCurrentModelIn("WM1","A119 MINI2","VS1","G1W-S",
                "WR1","A119 MINI"
            )
        ) StringRes.setting_exposure else StringRes.setting_set_exposure_front //前录曝光EV值
        STRING_RESOURCE["CMD_SET_EXPOSURE_INTERIOR"] = StringRes.setting_set_exposure_interior //内录曝光EV值
        STRING_RESOURCE["CMD_SET_EXPOSURE_REAR"] = StringRes.setting_set_exposure_rear //后录曝光EV值
        STRING_RESOURCE["CMD_SET_HDR"] = StringRes.setting_hdr //HDR
        STRING_RESOURCE["CMD_SET_WDR"] = StringRes.setting_wdr //WDR
        STRING_RESOURCE["CMD_HDR_FRONT"] = StringRes.setting_hdr_front //前录HDR
        STRING_RESOURCE["CMD_HDR_REAR"] = StringRes.setting_hdr_rear
        STRING_RESOURCE["CMD_SET_HDR_TIME"] = StringRes.setting_hdr_time //HDR模式下的曝光时间
        STRING_RESOURCE["CMD_SET_G_SENSOR"] = StringRes.setting_g_sensor //G-Sensor级别
        STRING_RESOURCE["CMD_WATERMARK_MANAGER"] = StringRes.setting_watermark //水印管理
        STRING_RESOURCE["CMD_WATERMARK_SWITCH_DATE"] = StringRes.setting_watermark_switch_date //日期水印
        STRING_RESOURCE["CMD_WATERMARK_SWITCH_GPS"] = StringRes.setting_watermark_switch_gps_info //定位水印
        STRING_RESOURCE["CMD_WATERMARK_CUSTOM_SWITCH"] = StringRes.setting_watermark_switch_custom //自定义水印
        STRING_RESOURCE["CMD_WATERMARK_PLATE_NUMBER_SWITCH"] = StringRes.setting_watermark_switch_plate_number //车牌号
        STRING_RESOURCE["CMD_WATERMARK_CUSTOM"] = StringRes.setting_watermark_custom
        STRING_RESOURCE["CMD_WATERMARK_PLATE_NUMBER"] = StringRes.setting_watermark_plate_number
        STRING_RESOURCE["CMD_WATERMARK_SWITCH_BRAND"] = StringRes.setting_watermark_switch_brand //品牌
        STRING_RESOURCE["CMD_WATERMARK_SWITCH_MODEL"] = StringRes.setting_watermark_switch_model
        // On this one model, the HDR watermark switch shows the resolution-watermark title instead
        // of the HDR wording.
        STRING_RESOURCE["CMD_WATERMARK_SWITCH_HDR"] = if (DeviceLogicManager.isCurrentModelIn("A329")
        ) StringRes.setting_watermark_resolution else StringRes.setting_watermark_switch_hdr //HDR
        STRING_RESOURCE["CMD_TIME_LAPSE_RECORDING"] = StringRes.setting_time_lapse_recording //延时摄影
        STRING_RESOURCE["CMD_IR_LED"] = StringRes.setting_ir_led //夜视功能
        STRING_RESOURCE["CMD_PARKING_MANAGER"] = StringRes.setting_parking_manager //停车监控管理
        STRING_RESOURCE["CMD_PARKING_MODE"] = StringRes.setting_parking_mode //停车录像(监控)启动方式
        STRING_RESOURCE["CMD_MARKING_TIMER"] = StringRes.setting_parking_timer //停车录像定时摄像
        STRING_RESOURCE["CMD_PARKING_DELAY"] = StringRes.setting_parking_delay //停车录像开机延时
        STRING_RESOURCE["CMD_PARKING_G_SENSOR"] = StringRes.setting_parking_g_sensor //停车mode g-sensor
        STRING_RESOURCE["CMD_PARKING_MOTION_DETECTION"] = StringRes.setting_parking_motion_detection
        // On this model, the parking GPS key shows the disable-GPS title; every other model shows
        // the plain parking GPS title.
        STRING_RESOURCE["CMD_PARKING_MODE_GPS"] = if (DeviceLogicManager.isCurrentModelIn("T130")
        ) StringRes.setting_parking_mode_disable_gps else StringRes.setting_parking_mode_gps //GPS
        STRING_RESOURCE["CMD_PARKING_MODE_HDR"] = StringRes.setting_parking_mode_hdr //HDR
        STRING_RESOURCE["CMD_MOTION_DETECTION"] = StringRes.setting_auto_event_detection //自动事件检测
        STRING_RESOURCE["CMD_IMAGE_MANAGER"] = StringRes.setting_image_manager //图像管理
        // On the listed models, front rotation shows the generic rotation title, which is the same
        // resource as CMD_IMAGE_ROTATION. Other models get the front-specific title.
        STRING_RESOURCE["CMD_IMAGE_FRONT_ROTATION"] = if (DeviceLogicManager.isCurrentModelIn("A119 MINI2","A129","A129Pro",
                "A129Plus","VS1","WM1","A119 MINI"
            )
        ) StringRes.setting_image_rotation else StringRes.setting_image_front_rotation //前录旋转
        // Follows the same pattern for mirroring, but this model list is not the same as the one
        // used for rotation. A model can therefore get the generic rotation title together with
        // the front-specific mirror title, or the reverse.
        STRING_RESOURCE["CMD_IMAGE_FRONT_MIRROR"] = if (DeviceLogicManager.isCurrentModelIn("A119 MINI2","VS1",
                "WM1","G1W-S","WR1","A119 MINI"
            )
        ) StringRes.setting_image_mirror else StringRes.setting_image_front_mirror //前录镜像
        STRING_RESOURCE["CMD_IMAGE_REAR_ROTATION"] = StringRes.setting_image_rear_rotation //后录旋转
        // On this model, rear mirror shows the generic mirror title, so it can match the front
        // mirror row's text.
        STRING_RESOURCE["CMD_IMAGE_REAR_MIRROR"] =
            if (DeviceLogicManager.isCurrentModelIn("A129")) StringRes.setting_image_mirror else StringRes.setting_image_rear_mirror //后录镜像
        STRING_RESOURCE["CMD_IMAGE_INTERIOR_ROTATION"] = StringRes.setting_image_interior_rotation //内录旋转
        STRING_RESOURCE["CMD_IMAGE_INTERIOR_MIRROR"] = StringRes.setting_image_interior_mirror //内录镜像
        STRING_RESOURCE["CMD_WATERMARK_CUSTOM_TXT"] = StringRes.setting_user_custom_info //自定义水印
        STRING_RESOURCE["CMD_GET_PLATE_NUMBER"] = StringRes.setting_plate_number  //车牌水印

        // The entries from here on follow the same key-to-title pattern. Each key is used only for
        // a direct lookup.
        STRING_RESOURCE["CMD_CHANGE_VIDEO_SOURCE"] = StringRes.setting_change_video_source //视频源
        STRING_RESOURCE["CMD_WIFI_FREQUENCY"] = StringRes.setting_wifi_frequency //WiFi频率
        STRING_RESOURCE["CMD_WIFI_SET_SSID"] = StringRes.setting_wifi_ssid //WiFi名称
        STRING_RESOURCE["CMD_WIFI_SET_PASSWORD"] = StringRes.setting_wifi_password //WiFi密码
        STRING_RESOURCE["CMD_WIFI_SET_STA_SSID_PASSWORD"] = StringRes.setting_set_sta_ssid_password
        STRING_RESOURCE["CMD_TIME_ZONE"] = StringRes.setting_time_zone //时区
        STRING_RESOURCE["CMD_SET_DATE"] = StringRes.setting_time_date //日期&时间
        STRING_RESOURCE["CMD_SET_DATE_FORMAT"] = StringRes.setting_date_format //日期格式
        STRING_RESOURCE["CMD_BOOT_DELAY"] = StringRes.setting_boot_delay //开机延时
        STRING_RESOURCE["CMD_NORMAL_RECORDING_LED_CONTROL"] = StringRes.setting_normal_recording_led_control //正常模式LED控制
        STRING_RESOURCE["CMD_PARKING_RECORDING_LED_CONTROL"] = StringRes.setting_parking_recording_led_control //停车模式LED控制
        STRING_RESOURCE["CMD_BEEP_SOUND"] = StringRes.setting_beep_sound //滴声
        STRING_RESOURCE["CMD_VOICE_SWITCH"] = StringRes.setting_voice_switch //提示音开关
        STRING_RESOURCE["CMD_SOUND_VOLUME"] = StringRes.setting_sound_volume //音量
        STRING_RESOURCE["CMD_AI_SPEECH_CONTROL"] = StringRes.setting_ai_speech_control //AI语音控制
        STRING_RESOURCE["CMD_GET_AI_SPEECH_CONTENT"] = StringRes.setting_get_ai_speech_content //语音指令
        STRING_RESOURCE["CMD_GPS_SWITCH"] = StringRes.setting_gps_switch //GPS开关
        STRING_RESOURCE["CMD_SPEED_UNIT"] = StringRes.setting_speed_unit //速度单位
        STRING_RESOURCE["CMD_SCREEN_SAVER"] = StringRes.setting_screen_saver //屏幕保护
        STRING_RESOURCE["CMD_FREQUENCY"] = StringRes.setting_frequency //频率
        STRING_RESOURCE["CMD_SET_LANGUAGE"] = StringRes.setting_set_language //语言
        // On this model, formatting shows the shorter format-SD title; all others get the
        // format-SD-card title.
        STRING_RESOURCE["CMD_FORMAT_SD_CARD"] = if (DeviceLogicManager.isCurrentModelIn("A329")
        ) StringRes.setting_format_sd else StringRes.setting_format_sd_card //格式化SD卡
        STRING_RESOURCE["CMD_FORMAT_REMIND"] = StringRes.setting_format_remind //SD卡格式提醒
        STRING_RESOURCE["CMD_DISK_FREE_SPACE"] = StringRes.setting_disk_free_space //SD卡剩余空间
        STRING_RESOURCE["CMD_RESET_FACTORY"] = StringRes.setting_reset_factory //恢复出厂设置
        STRING_RESOURCE["CMD_APP_VERSION_INFO"] = StringRes.setting_app_version_info //APP版本
        STRING_RESOURCE["CMD_SYSTEM_INFO"] = StringRes.setting_fw_version //版本号
        STRING_RESOURCE["CMD_BLUETOOTH_KEY"] = StringRes.setting_bluetooth_key //遥控按键设定
        STRING_RESOURCE["CMD_BLUETOOTH_KEY_AUDIO_RECORD"] = StringRes.setting_bluetooth_key_audio_record
        STRING_RESOURCE["CMD_BLUETOOTH_KEY_ACTION"] = StringRes.setting_bluetooth_key_action
        STRING_RESOURCE["CMD_TIME_12_24__HOUR"] = StringRes.setting_time_12h_24h //12h/24h
        STRING_RESOURCE["CMD_DST_SWITCH"] = StringRes.setting_dst //夏令时
        STRING_RESOURCE["CMD_INNER_CAMERA_SWITCH"] = StringRes.setting_interior_recording_switch
        STRING_RESOURCE["CMD_OSD_SWITCH"] = StringRes.setting_video_output_osd //视频输出OSD

        // A key such as CMD_SET_FILE_SAVE_LOCATION has its options ("sd", "ssd") translated
        // through the value table, not through this one.
        STRING_RESOURCE["CMD_SET_FILE_SAVE_LOCATION"] = StringRes.setting_file_save_location //文件存储位置
        STRING_RESOURCE["CMD_SSD_MANAGER"] = StringRes.setting_ssd_manager //固态盘管理
        STRING_RESOURCE["CMD_BAK_SDCARD_TO_SSD"] = StringRes.setting_ssd_bak_manager //备份SD存取至SSD
        STRING_RESOURCE["CMD_DELETE_SSD_FILE"] = StringRes.setting_ssd_delete_manager //删除SSD中的文件
        // This key shares setting_format_sd_card with the default branch of CMD_FORMAT_SD_CARD, so
        // outside that model check both rows show the same title.
        STRING_RESOURCE["CMD_FORMAT_MANAGER"] = StringRes.setting_format_sd_card
        STRING_RESOURCE["CMD_FORMAT_SSD"] = StringRes.setting_format_ssd
        STRING_RESOURCE["CMD_GET_SSD_FREE_SPACE"] = StringRes.setting_ssd_free_space
        STRING_RESOURCE["CMD_HDR_TXT_COLOR"] = StringRes.setting_stamp_txt_color

        STRING_RESOURCE["CMD_PRIVACY_MODE_SWITCH"] = StringRes.setting_privacy_mode
        STRING_RESOURCE["CMD_SET_VIDEO_OUTPUT_FORMAT"] = StringRes.setting_video_output_format
        STRING_RESOURCE["CMD_SET_AUTO_POWER_OFF"] = StringRes.setting_auto_power_off
        STRING_RESOURCE["CMD_IMAGE_ROTATION"] = StringRes.setting_image_rotation
        STRING_RESOURCE["CMD_NORMAL_LED_FRONT"] = StringRes.setting_normal_led_front
        STRING_RESOURCE["CMD_NORMAL_LED_REAR"] = StringRes.setting_normal_led_rear
        STRING_RESOURCE["CMD_PARKING_LED_FRONT"] = StringRes.setting_parking_led_front
        STRING_RESOURCE["CMD_PARKING_LED_REAR"] = StringRes.setting_parking_led_rear
    }

    /**
     * Fills the value table. Every key must be lowercase, because translate lowercases the raw
     * value before the lookup and a key with a capital letter could never match. Spaces and
     * punctuation are part of the key: "speed + coordinates" matches only that exact spelling once
     * lowercased.
     */
    private fun initValueTranslation() {
        VALUE_TRANSLATION["off"] = StringRes.setting_value_off //关
        VALUE_TRANSLATION["on"] = StringRes.setting_value_on //开
        VALUE_TRANSLATION["auto"] = StringRes.setting_value_auto //自动
        VALUE_TRANSLATION["100ms"] = StringRes.setting_value_100ms //100ms
        VALUE_TRANSLATION["200ms"] = StringRes.setting_value_200ms //200ms
        VALUE_TRANSLATION["1sec"] = StringRes.setting_value_1sec
        VALUE_TRANSLATION["2sec"] = StringRes.setting_value_2sec
        VALUE_TRANSLATION["3sec"] = StringRes.setting_value_3sec
        VALUE_TRANSLATION["5sec"] = StringRes.setting_value_5sec
        VALUE_TRANSLATION["10sec"] = StringRes.setting_value_10sec
        VALUE_TRANSLATION["15sec"] = StringRes.setting_value_15sec
        VALUE_TRANSLATION["30sec"] = StringRes.setting_value_30sec
        // A key has to equal the lowercased raw value exactly; a reading of "90 sec" with a space
        // would not match "90sec" and would be shown unchanged.
        VALUE_TRANSLATION["90sec"] = StringRes.setting_90_seconds
        VALUE_TRANSLATION["1min"] = StringRes.setting_value_1_min
        VALUE_TRANSLATION["2min"] = StringRes.setting_value_2_min
        VALUE_TRANSLATION["3min"] = StringRes.setting_value_3_min
        VALUE_TRANSLATION["5min"] = StringRes.setting_value_5_min
        VALUE_TRANSLATION["10min"] = StringRes.setting_value_10_min
        VALUE_TRANSLATION["15min"] = StringRes.setting_value_15_min
        VALUE_TRANSLATION["30min"] = StringRes.setting_30_min
        VALUE_TRANSLATION["1h"] = StringRes.setting_1_hour
        VALUE_TRANSLATION["2h"] = StringRes.setting_2_hour
        VALUE_TRANSLATION["3h"] = StringRes.setting_3_hour
        VALUE_TRANSLATION["4h"] = StringRes.setting_4_hour
        VALUE_TRANSLATION["6h"] = StringRes.setting_6_hour
        VALUE_TRANSLATION["8h"] = StringRes.setting_8_hour
        VALUE_TRANSLATION["12h"] = StringRes.setting_12_hour
        VALUE_TRANSLATION["24h"] = StringRes.setting_24_hour
        VALUE_TRANSLATION["48h"] = StringRes.setting_48_hour
        // Here the space is part of the key, so "15 Days" matches after lowercasing, but "15days"
        // would not.
        VALUE_TRANSLATION["15 days"] = StringRes.setting_15_days
        VALUE_TRANSLATION["30 days"] = StringRes.setting_30_days
        VALUE_TRANSLATION["60 days"] = StringRes.setting_60_days
        VALUE_TRANSLATION["normal"] = StringRes.setting_value_normal //正常
        VALUE_TRANSLATION["maximum"] = StringRes.setting_value_maximum
        // Language options are keyed by lang_ codes, so the raw value has to arrive in this form
        // to be translated.
        VALUE_TRANSLATION["lang_sc"] = StringRes.setting_lang_sc //语言
        VALUE_TRANSLATION["lang_tc"] = StringRes.setting_lang_tc
        VALUE_TRANSLATION["lang_en"] = StringRes.setting_lang_en
        VALUE_TRANSLATION["lang_fr"] = StringRes.setting_lang_fr
        VALUE_TRANSLATION["lang_es"] = StringRes.setting_lang_es
        VALUE_TRANSLATION["lang_po"] = StringRes.setting_lang_po
        VALUE_TRANSLATION["lang_de"] = StringRes.setting_lang_de
        VALUE_TRANSLATION["lang_it"] = StringRes.setting_lang_it
        VALUE_TRANSLATION["lang_ru"] = StringRes.setting_lang_ru
        VALUE_TRANSLATION["lang_jp"] = StringRes.setting_lang_jp
        VALUE_TRANSLATION["lang_tu"] = StringRes.setting_lang_tu
        VALUE_TRANSLATION["lang_ro"] = StringRes.setting_lang_ro
        VALUE_TRANSLATION["lang_pl"] = StringRes.setting_lang_pl
        VALUE_TRANSLATION["lang_ck"] = StringRes.setting_lang_ck
        VALUE_TRANSLATION["lang_sl"] = StringRes.setting_lang_sl
        VALUE_TRANSLATION["lang_ar"] = StringRes.setting_lang_ar
        VALUE_TRANSLATION["lang_ko"] = StringRes.setting_lang_ko
        VALUE_TRANSLATION["lang_py"] = StringRes.setting_lang_py
        VALUE_TRANSLATION["lang_th"] = StringRes.setting_lang_th
        VALUE_TRANSLATION["lang_ir"] = StringRes.setting_lang_ir
        // The camera keys hold spaces inside. "all camera" is deliberately absent from this table,
        // because translate handles it per model.
        VALUE_TRANSLATION["front camera"] = StringRes.setting_value_front_camera //前摄像头
        VALUE_TRANSLATION["interior camera"] = StringRes.setting_value_interior_camera //内摄像头
        VALUE_TRANSLATION["rear camera"] = StringRes.setting_value_rear_camera //后摄像头
        VALUE_TRANSLATION["front small camera"] = StringRes.setting_value_front_small_camera //前摄像头
        VALUE_TRANSLATION["rear small camera"] = StringRes.setting_value_rear_small_camera //后摄像头
        VALUE_TRANSLATION["interior small camera"] = StringRes.setting_value_interior_small_camera //内摄像头
        // The time-lapse keys include their spacing and the "(snv)" suffix exactly as shown; any
        // other spelling is returned untranslated.
        VALUE_TRANSLATION["time lapse 1 fps"] = StringRes.setting_time_lapse_recording_1
        VALUE_TRANSLATION["time lapse 2 fps"] = StringRes.setting_time_lapse_recording_2
        VALUE_TRANSLATION["time lapse 3 fps"] = StringRes.setting_time_lapse_recording_3
        VALUE_TRANSLATION["time lapse 5 fps"] = StringRes.setting_time_lapse_recording_5
        VALUE_TRANSLATION["time lapse 10 fps"] = StringRes.setting_time_lapse_recording_10
        VALUE_TRANSLATION["time lapse 1fps (snv)"] = StringRes.setting_time_lapse_recording_snv
        VALUE_TRANSLATION["low bitrate recording"] = StringRes.setting_low_bitrate_recording
        // Shares its resource with the CMD_MOTION_DETECTION title, so this value and that row's
        // title show the same text.
        VALUE_TRANSLATION["auto event detection"] = StringRes.setting_auto_event_detection
        VALUE_TRANSLATION["speed + coordinates"] = StringRes.setting_speed_coordinates
        VALUE_TRANSLATION["speed"] = StringRes.setting_speed
        VALUE_TRANSLATION["coordinates"] = StringRes.setting_coordinates
        VALUE_TRANSLATION["button beep only"] = StringRes.setting_button_beep_only
        VALUE_TRANSLATION["startup sound only"] = StringRes.setting_startup_sound_only
        VALUE_TRANSLATION["all on"] = StringRes.setting_all_on
        VALUE_TRANSLATION["all off"] = StringRes.setting_all_off
        VALUE_TRANSLATION["only rec"] = StringRes.setting_only_rec
        VALUE_TRANSLATION["power only"] = StringRes.setting_power_only
        VALUE_TRANSLATION["turn on / off microphone"] = StringRes.setting_bluetooth_key_audio_switch
        VALUE_TRANSLATION["take a photo"] = StringRes.setting_bluetooth_key_take_picture
        VALUE_TRANSLATION["turn on / off wifi"] = StringRes.setting_bluetooth_key_wifi_switch
        VALUE_TRANSLATION["power off"] = StringRes.setting_bluetooth_key_power_off
        VALUE_TRANSLATION["switch to timelapse recording"] = StringRes.setting_bluetooth_key_time_lapse
        VALUE_TRANSLATION["turn on / off hdr"] = StringRes.setting_bluetooth_key_hdr_switch
        VALUE_TRANSLATION["united states"] = StringRes.setting_dst_america //夏令时
        VALUE_TRANSLATION["only driving"] = StringRes.setting_interior_recording_switch_driving //内摄录像
        VALUE_TRANSLATION["only parking"] = StringRes.setting_interior_recording_switch_parking // 内摄停车模式
        VALUE_TRANSLATION["take photo"] = StringRes.setting_ai_speech_take_photo
        VALUE_TRANSLATION["video start"] = StringRes.setting_ai_speech_video_start
        VALUE_TRANSLATION["video stop"] = StringRes.setting_ai_speech_video_stop
        VALUE_TRANSLATION["turn on audio"] = StringRes.setting_ai_speech_turn_on_audio
        VALUE_TRANSLATION["turn off audio"] = StringRes.setting_ai_speech_turn_off_audio
        VALUE_TRANSLATION["turn on wi-fi"] = StringRes.setting_ai_speech_turn_on_wifi
        VALUE_TRANSLATION["turn off wi-fi"] = StringRes.setting_ai_speech_turn_off_wifi
        VALUE_TRANSLATION["lock the video"] = StringRes.setting_ai_speech_lock_the_video
        VALUE_TRANSLATION["turn on screen"] = StringRes.setting_ai_speech_turn_on_screen
        VALUE_TRANSLATION["turn off screen"] = StringRes.setting_ai_speech_turn_off_screen
        VALUE_TRANSLATION["show front camera"] = StringRes.setting_ai_speech_show_front_camera
        VALUE_TRANSLATION["show both cameras"] = StringRes.setting_ai_speech_show_both_cameras
        VALUE_TRANSLATION["show rear camera"] = StringRes.setting_ai_speech_show_rear_camera
        VALUE_TRANSLATION["mono"] = StringRes.setting_ir_mono
        VALUE_TRANSLATION["ir color"] = StringRes.setting_ir_color

        // These are whole-key matches; a value such as "sd card" would hit neither entry and would
        // fall through unchanged.
        VALUE_TRANSLATION["sd"] = StringRes.setting_file_save_location_sdcard
        VALUE_TRANSLATION["ssd"] = StringRes.setting_file_save_location_ssd

        VALUE_TRANSLATION["first 24 hours"] = StringRes.setting_first_24_hours
        VALUE_TRANSLATION["7days"] = StringRes.setting_7_days
        VALUE_TRANSLATION["all"] = StringRes.setting_all
        VALUE_TRANSLATION["white"] = StringRes.setting_stamp_txt_color_white
        VALUE_TRANSLATION["yellow"] = StringRes.setting_stamp_txt_color_yellow
        VALUE_TRANSLATION["cyan"] = StringRes.setting_stamp_txt_color_cyan
        VALUE_TRANSLATION["golden"] = StringRes.setting_stamp_txt_color_golden
        // Reuses the resource of the CMD_PARKING_MODE title, so the value text matches that row's
        // heading.
        VALUE_TRANSLATION["parking mode"] = StringRes.setting_parking_mode
    }

    /**
     * Empties both tables so that the next getString and translate calls rebuild them. It must be
     * called once the reported device model can differ; otherwise titles chosen for the earlier
     * model stay cached.
     */
    @JvmStatic
    fun reset() {
        // Clearing leaves each map empty, which is the exact state its lookup treats as needing a
        // fill.
        STRING_RESOURCE.clear()
        VALUE_TRANSLATION.clear()
    }


    /**
     * Extension that turns a raw option value into display text. The table is tried first with the
     * lowercased value. If that misses, "medium", "low", "high" and "all camera" get labels chosen
     * by cmdKey or by model, and anything else comes back as the original receiver, keeping its
     * original case. A null cmdKey is allowed and selects the generic labels.
     */
    @JvmStatic
    fun String.translate(context: Context, cmdKey: String?): String {
        // Kotlin's lowercase() is locale-invariant, so "ON" becomes "on" whatever the device
        // language is. Only the lookup uses this copy.
        val realValue = this.lowercase()
        // This fill check is separate from the one in getResourceStr, so each table is built
        // independently and only when its own lookup first needs it.
        if (VALUE_TRANSLATION.isEmpty()) initValueTranslation()
        // A null result means no table entry, which sends control to the fallback branch below.
        val translation = VALUE_TRANSLATION[realValue]
        // A table hit always wins. The four special values are absent from the table, so they
        // reach the when; adding any of them to VALUE_TRANSLATION would bypass the cmdKey-aware
        // handling.
        return translation?.let { context.getString(it) } ?: this.run {
            // Example: "High" with "CMD_PARKING_G_SENSOR" becomes "high", misses the table, goes
            // to handleHigh, and returns setting_g_sensor_high. "1080P" becomes "1080p", misses
            // the table and every branch, and is returned as "1080P".
            when (realValue) {
                "medium" -> handleMedium(context, cmdKey)
                "low" -> handleLow(context, cmdKey)
                "high" -> handleHigh(context, cmdKey)
                "all camera" -> handleAllCamera(context)
                else -> this
            }
        }
    }


}
