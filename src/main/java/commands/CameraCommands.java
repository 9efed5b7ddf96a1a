/*
 * Collects constants shared by the rest of the program. It holds integer levels 0 to 5, a
 * source-only marker annotation, string command identifiers that all begin with CMD_, and string
 * codes written as signed decimal numbers. It has no logic and no mutable state, only static final
 * values and one instance made at class initialization. Every field is a compile-time constant, so
 * the Java compiler copies its value into each class that reads it, and a changed value takes
 * effect only in code compiled afterwards.
 */
package commands;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

public final class CameraCommands {

    /**
     * Each level's value equals the digit in its name. As int constants they work as switch case
     * labels and compare with ==.
     */
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_0 = 0;

    /**
     * Both the Java and the Kotlin retention are SOURCE, so the compiler discards this marker: it
     * leaves nothing in class files, and reflection cannot find it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    public @interface SourceOnly {
    }

    /**
     * The JetBrains NotNull marks each string below as never null for Kotlin callers and analysis
     * tools; the literals make that hold without any runtime check.
     */
    @NotNull
    public static final String REBOOT_DEVICE = "CMD_REBOOT_DEVICE";

    @NotNull
    public static final String RESTART_WIFI = "CMD_RESTART_WIFI";

    @NotNull
    public static final String RESET_FACTORY = "CMD_RESET_FACTORY";

    @NotNull
    public static final String SET_FOLDER_LOCATION = "CMD_SET_FOLDER_LOCATION";

    @NotNull
    public static final String SET_FILE_SAVE_LOCATION = "CMD_SET_FILE_SAVE_LOCATION";

    /**
     * WIFI_SET_SSID, WIFI_SET_PASSWORD and WIFI_SET_STA_SSID_PASSWORD are three separate strings,
     * as are WIFI_FREQUENCY and FREQUENCY, so none stands in for another when matching.
     */
    @NotNull
    public static final String WIFI_SET_SSID = "CMD_WIFI_SET_SSID";

    @NotNull
    public static final String WIFI_SET_PASSWORD = "CMD_WIFI_SET_PASSWORD";

    @NotNull
    public static final String WIFI_FREQUENCY = "CMD_WIFI_FREQUENCY";

    @NotNull
    public static final String FREQUENCY = "CMD_FREQUENCY";

    @NotNull
    public static final String GET_SSID_PASSPHRASE = "CMD_GET_SSID_PASSPHRASE";

    @NotNull
    public static final String WIFI_SET_STA_SSID_PASSWORD = "CMD_WIFI_SET_STA_SSID_PASSWORD";

    @NotNull
    public static final String IMAGE_MANAGER = "CMD_IMAGE_MANAGER";

    @NotNull
    public static final String SCREEN_SAVER = "CMD_SCREEN_SAVER";

    @NotNull
    public static final String CHANGE_VIDEO_SOURCE = "CMD_CHANGE_VIDEO_SOURCE";

    @NotNull
    public static final String SET_VIDEO_OUTPUT_FORMAT = "CMD_SET_VIDEO_OUTPUT_FORMAT";

    /**
     * Rotation and mirror strings come in front, rear and interior pairs, plus IMAGE_ROTATION,
     * whose value names no position.
     */
    @NotNull
    public static final String IMAGE_FRONT_ROTATION = "CMD_IMAGE_FRONT_ROTATION";

    @NotNull
    public static final String IMAGE_FRONT_MIRROR = "CMD_IMAGE_FRONT_MIRROR";

    @NotNull
    public static final String IMAGE_REAR_ROTATION = "CMD_IMAGE_REAR_ROTATION";

    @NotNull
    public static final String IMAGE_REAR_MIRROR = "CMD_IMAGE_REAR_MIRROR";

    @NotNull
    public static final String IMAGE_INTERIOR_ROTATION = "CMD_IMAGE_INTERIOR_ROTATION";

    @NotNull
    public static final String IMAGE_INTERIOR_MIRROR = "CMD_IMAGE_INTERIOR_MIRROR";

    @NotNull
    public static final String IMAGE_ROTATION = "CMD_IMAGE_ROTATION";

    /**
     * From here on, some values are not simply CMD_ followed by the constant name; HDR, for
     * example, holds CMD_SET_HDR. A search for a name's text can therefore miss its value.
     */
    @NotNull
    public static final String HDR = "CMD_SET_HDR";

    @NotNull
    public static final String WDR = "CMD_SET_WDR";

    /**
     * CMD_RECORD is a prefix of CMD_RECORD_RESOLUTION, as CMD_SET_HDR is of CMD_SET_HDR_TIME and
     * CMD_GET_FILE_LIST is of CMD_GET_FILE_LIST_BY_PAGE. These strings must be compared whole,
     * because a startsWith check would take the longer command for the shorter one.
     */
    @NotNull
    public static final String RECORD = "CMD_RECORD";

    @NotNull
    public static final String RECORD_RESOLUTION = "CMD_RECORD_RESOLUTION";

    @NotNull
    public static final String MOVIE_REC_TRIGGER_RAWENC = "CMD_MOVIE_REC_TRIGGER_RAWENC";

    @NotNull
    public static final String G_SENSOR = "CMD_SET_G_SENSOR";

    @NotNull
    public static final String GET_SENSOR_NUMBER = "CMD_GET_SENSOR_NUMBER";

    @NotNull
    public static final String LOOP_REC = "CMD_SET_LOOP_REC";

    @NotNull
    public static final String FORMAT_REMIND = "CMD_FORMAT_REMIND";

    @NotNull
    public static final String TIME_LAPSE_RECORDING = "CMD_TIME_LAPSE_RECORDING";

    @NotNull
    public static final String SPEED_UNIT = "CMD_SPEED_UNIT";

    @NotNull
    public static final String GPS_SWITCH = "CMD_GPS_SWITCH";

    @NotNull
    public static final String MARKING_TIMER = "CMD_MARKING_TIMER";

    @NotNull
    public static final String MOVIE_AUDIO_SWITCH = "CMD_MOVIE_AUDIO_SWITCH";

    @NotNull
    public static final String VOICE_SWITCH = "CMD_VOICE_SWITCH";

    @NotNull
    public static final String OSD_SWITCH = "CMD_OSD_SWITCH";

    @NotNull
    public static final String INNER_CAMERA_SWITCH = "CMD_INNER_CAMERA_SWITCH";

    @NotNull
    public static final String MOVIE_RECORDING_TIME = "CMD_MOVIE_RECORDING_TIME";

    @NotNull
    public static final String APP_VERSION_INFO = "CMD_APP_VERSION_INFO";

    @NotNull
    public static final String SYSTEM_INFO = "CMD_SYSTEM_INFO";

    @NotNull
    public static final String BOOT_DELAY = "CMD_BOOT_DELAY";

    @NotNull
    public static final String SOUND_VOLUME = "CMD_SOUND_VOLUME";

    @NotNull
    public static final String TIME_ZONE = "CMD_TIME_ZONE";

    @NotNull
    public static final String DST_SWITCH = "CMD_DST_SWITCH";

    @NotNull
    public static final String SET_TIME = "CMD_SET_TIME";

    @NotNull
    public static final String SET_DATE = "CMD_SET_DATE";

    @NotNull
    public static final String SETTING_ENTER = "CMD_SETTING_ENTER";

    @NotNull
    public static final String SETTING_EXIT = "CMD_SETTING_EXIT";

    @NotNull
    public static final String HEARTBEAT = "CMD_HEARTBEAT";

    @NotNull
    public static final String QUERY_CUR_STATUS = "CMD_QUERY_CUR_STATUS";

    @NotNull
    public static final String MODECHANGE = "CMD_MODECHANGE";

    @NotNull
    public static final String GET_CARD_STATUS = "CMD_GET_CARD_STATUS";

    @NotNull
    public static final String GET_FILE_LIST = "CMD_GET_FILE_LIST";

    @NotNull
    public static final String GET_FILE_LIST_BY_PAGE = "CMD_GET_FILE_LIST_BY_PAGE";

    @NotNull
    public static final String DELETE_FILE = "CMD_DELETE_FILE";

    @NotNull
    public static final String REMOVE_USER = "CMD_REMOVE_USER";

    @NotNull
    public static final String FORMAT_SD_CARD = "CMD_FORMAT_SD_CARD";

    @NotNull
    public static final String GET_FILE_BY_FOLDER = "CMD_GET_FILE_BY_FOLDER";

    @NotNull
    public static final String SSD_MANAGER = "CMD_SSD_MANAGER";

    @NotNull
    public static final String GET_SSD_FREE_SPACE = "CMD_GET_SSD_FREE_SPACE";

    @NotNull
    public static final String DELETE_SSD_FILE = "CMD_DELETE_SSD_FILE";

    @NotNull
    public static final String FORMAT_SSD = "CMD_FORMAT_SSD";

    @NotNull
    public static final String DISK_FREE_SPACE = "CMD_DISK_FREE_SPACE";

    @NotNull
    public static final String BAK_SDCARD_TO_SSD = "CMD_BAK_SDCARD_TO_SSD";

    @NotNull
    public static final String FORMAT_MANAGER = "CMD_FORMAT_MANAGER";

    /**
     * All eleven watermark values start with CMD_WATERMARK_. WATERMARK_CUSTOM is a prefix of
     * WATERMARK_CUSTOM_SWITCH and WATERMARK_CUSTOM_TXT, and WATERMARK_PLATE_NUMBER is a prefix of
     * WATERMARK_PLATE_NUMBER_SWITCH, so whole-string comparison is needed here too.
     */
    @NotNull
    public static final String WATERMARK_MANAGER = "CMD_WATERMARK_MANAGER";

    @NotNull
    public static final String WATERMARK_SWITCH_DATE = "CMD_WATERMARK_SWITCH_DATE";

    @NotNull
    public static final String WATERMARK_SWITCH_GPS = "CMD_WATERMARK_SWITCH_GPS";

    @NotNull
    public static final String WATERMARK_CUSTOM = "CMD_WATERMARK_CUSTOM";

    @NotNull
    public static final String WATERMARK_SWITCH_BRAND = "CMD_WATERMARK_SWITCH_BRAND";

    @NotNull
    public static final String WATERMARK_SWITCH_HDR = "CMD_WATERMARK_SWITCH_HDR";

    @NotNull
    public static final String WATERMARK_SWITCH_MODEL = "CMD_WATERMARK_SWITCH_MODEL";

    @NotNull
    public static final String WATERMARK_CUSTOM_SWITCH = "CMD_WATERMARK_CUSTOM_SWITCH";

    @NotNull
    public static final String WATERMARK_PLATE_NUMBER_SWITCH = "CMD_WATERMARK_PLATE_NUMBER_SWITCH";

    @NotNull
    public static final String WATERMARK_PLATE_NUMBER = "CMD_WATERMARK_PLATE_NUMBER";

    @NotNull
    public static final String WATERMARK_CUSTOM_TXT = "CMD_WATERMARK_CUSTOM_TXT";

    @NotNull
    public static final String HDR_TXT_COLOR = "CMD_HDR_TXT_COLOR";

    @NotNull
    public static final String DATE_FORMAT = "CMD_SET_DATE_FORMAT";

    /**
     * The value has two underscores between 24 and HOUR, unlike the constant's name, and an
     * equality check succeeds only with that exact spelling.
     */
    @NotNull
    public static final String TIME_12_24_HOUR = "CMD_TIME_12_24__HOUR";

    @NotNull
    public static final String SPEECH_LANGUAGE = "CMD_SET_LANGUAGE";

    @NotNull
    public static final String MOVIE_GET_LIVEVIEW_FMT = "CMD_MOVIE_GET_LIVEVIEW_FMT";

    @NotNull
    public static final String MOVIE_LIVEVIEW_START = "CMD_MOVIE_LIVEVIEW_START";

    /**
     * BOOT_SOUND holds CMD_BEEP_SOUND and AUTO_SHUT_DOWN holds CMD_SET_AUTO_POWER_OFF, so neither
     * value can be found from its constant name.
     */
    @NotNull
    public static final String BOOT_SOUND = "CMD_BEEP_SOUND";

    @NotNull
    public static final String AUTO_SHUT_DOWN = "CMD_SET_AUTO_POWER_OFF";

    @NotNull
    public static final String BITRATE = "CMD_SET_BITRATE";

    @NotNull
    public static final String GET_AI_SPEECH_CONTENT = "CMD_GET_AI_SPEECH_CONTENT";

    @NotNull
    public static final String AI_SPEECH_CONTROL = "CMD_AI_SPEECH_CONTROL";

    @NotNull
    public static final String IR_LED = "CMD_IR_LED";

    /**
     * PARKING_G_SENSOR and PARKING_MOTION_DETECTION are strings apart from G_SENSOR
     * (CMD_SET_G_SENSOR) and MOTION_DETECTION, so parking and normal settings never share a value.
     */
    @NotNull
    public static final String PARKING_G_SENSOR = "CMD_PARKING_G_SENSOR";

    @NotNull
    public static final String PARKING_MOTION_DETECTION = "CMD_PARKING_MOTION_DETECTION";

    @NotNull
    public static final String MOTION_DETECTION = "CMD_MOTION_DETECTION";

    @NotNull
    public static final String HDR_TIME = "CMD_SET_HDR_TIME";

    @NotNull
    public static final String GET_HDR_TIME = "CMD_GET_HDR_TIME";

    @NotNull
    public static final String BLUETOOTH_KEY = "CMD_BLUETOOTH_KEY";

    @NotNull
    public static final String BLUETOOTH_KEY_ACTION = "CMD_BLUETOOTH_KEY_ACTION";

    @NotNull
    public static final String BLUETOOTH_KEY_AUDIO_RECORD = "CMD_BLUETOOTH_KEY_AUDIO_RECORD";

    @NotNull
    public static final String PARKING_DELAY = "CMD_PARKING_DELAY";

    /**
     * PARKING_MODE is a prefix of PARKING_MODE_GPS and PARKING_MODE_HDR. HDR_PARKING_MODE
     * (CMD_HDR_PARKING_MODE) and PARKING_MODE_HDR (CMD_PARKING_MODE_HDR) use the same words in a
     * different order, so they are two different strings.
     */
    @NotNull
    public static final String PARKING_MODE = "CMD_PARKING_MODE";

    @NotNull
    public static final String HDR_PARKING_MODE = "CMD_HDR_PARKING_MODE";

    @NotNull
    public static final String HDR_FRONT = "CMD_HDR_FRONT";

    @NotNull
    public static final String HDR_REAR = "CMD_HDR_REAR";

    @NotNull
    public static final String GET_PLATE_NUMBER = "CMD_GET_PLATE_NUMBER";

    @NotNull
    public static final String PARKING_MODE_GPS = "CMD_PARKING_MODE_GPS";

    @NotNull
    public static final String PARKING_MODE_HDR = "CMD_PARKING_MODE_HDR";

    /**
     * The LED strings split by recording state, normal or parking, and by camera, front or rear,
     * beside one LED_CONTROL string for each state; all six values differ.
     */
    @NotNull
    public static final String NORMAL_RECORDING_LED_CONTROL = "CMD_NORMAL_RECORDING_LED_CONTROL";

    @NotNull
    public static final String PARKING_RECORDING_LED_CONTROL = "CMD_PARKING_RECORDING_LED_CONTROL";

    @NotNull
    public static final String PRIVACY_MODE_SWITCH = "CMD_PRIVACY_MODE_SWITCH";

    @NotNull
    public static final String NORMAL_LED_FRONT = "CMD_NORMAL_LED_FRONT";

    @NotNull
    public static final String NORMAL_LED_REAR = "CMD_NORMAL_LED_REAR";

    @NotNull
    public static final String PARKING_LED_FRONT = "CMD_PARKING_LED_FRONT";

    @NotNull
    public static final String PARKING_LED_REAR = "CMD_PARKING_LED_REAR";

    @NotNull
    public static final String PARKING_MANAGER = "CMD_PARKING_MANAGER";

    /**
     * CMD_SET_EXPOSURE is a prefix of the front, rear and interior exposure strings, so only
     * whole-string comparison tells these four apart.
     */
    @NotNull
    public static final String EXPOSURE = "CMD_SET_EXPOSURE";

    @NotNull
    public static final String EXPOSURE_FRONT = "CMD_SET_EXPOSURE_FRONT";

    @NotNull
    public static final String EXPOSURE_REAR = "CMD_SET_EXPOSURE_REAR";

    @NotNull
    public static final String EXPOSURE_INTERIOR = "CMD_SET_EXPOSURE_INTERIOR";

    /**
     * Created once during class initialization. Every other member is static, so reading the
     * constants needs no instance.
     */
    @NotNull
    public static final CameraCommands INSTANCE = new CameraCommands();

    /**
     * CODE_1_ALT and CODE_1 both hold "1", and CODE_2_ALT and CODE_2 both hold "2". Comparing a
     * string against either constant of a pair gives the same result, so the two cannot be told
     * apart by value.
     */
    @NotNull
    public static final String CODE_1_ALT = "1";

    @NotNull
    public static final String CODE_2_ALT = "2";

    /**
     * Codes are decimal text, with a minus sign where negative, and must match character for
     * character: "-1" equals CODE_NEG_1, but "-01" or " -1" does not. Integer.parseInt on any of
     * these values gives the number written in its name.
     */
    @NotNull
    public static final String CODE_NEG_1 = "-1";

    @NotNull
    public static final String CODE_2 = "2";

    @NotNull
    public static final String CODE_0 = "0";

    @NotNull
    public static final String CODE_3020 = "3020";

    @NotNull
    public static final String CODE_200 = "200";

    @NotNull
    public static final String CODE_NEG_256 = "-256";

    @NotNull
    public static final String CODE_NEG_11 = "-11";

    @NotNull
    public static final String CODE_1 = "1";

    @NotNull
    public static final String CODE_3 = "3";

    @NotNull
    public static final String CODE_4 = "4";

    @NotNull
    public static final String CODE_5 = "5";

    @NotNull
    public static final String CODE_6 = "6";

    @NotNull
    public static final String CODE_8 = "8";

    @NotNull
    public static final String CODE_9 = "9";

    @NotNull
    public static final String CODE_10 = "10";

    @NotNull
    public static final String CODE_11 = "11";

    @NotNull
    public static final String CODE_12 = "12";

    @NotNull
    public static final String CODE_NEG_7 = "-7";

    @NotNull
    public static final String CODE_NEG_8 = "-8";

    @NotNull
    public static final String CODE_NEG_9 = "-9";

    @NotNull
    public static final String CODE_NEG_13 = "-13";
}
