/*
 * Holds the string constants that name the app's media folders, camera-location tags, file
 * suffixes and cache directories, plus the column list and filter for MediaStore lookups. Folder
 * paths are concatenated once, when the object is first touched, from a VIDEO or IMAGE parent, a
 * Normal, Event, Parking or Photo child and a front, interior or rear leaf, joined by the platform
 * separator.
 */
package com.lornenex.calverel.app.device.bean

import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File

object FileConfig {
    /**
     * Location tags are exact strings; EVENT's "RO" starts with REAR's "R", so matching by prefix
     * instead of equality would mix the two.
     */
    const val FILE_LOCATION_FRONT = "F"
    const val FILE_LOCATION_INTERIOR = "I"
    const val FILE_LOCATION_REAR = "R"
    const val FILE_LOCATION_EVENT = "RO"
    const val FILE_LOCATION_PARKING = "PARKING"

    /**
     * The media suffixes have no leading dot, while the log suffixes below already include the
     * underscore and ".log", so the two kinds are appended differently.
     */
    const val FILE_SUFFIX_MP4 = "mp4"
    const val FILE_SUFFIX_JPG = "jpg"
    const val FILE_SUFFIX_PNG = "png"
    const val FILE_SUFFIX_CRASH_LOG = "_crash.log"
    const val FILE_SUFFIX_CUSTOM_LOG = "_custom.log"
    const val FILE_SUFFIX_CONSOLE_LOG = "_console.log"
    const val FILE_SUFFIX_DOWNLOAD = "download"
    const val FILE_SUFFIX_TEMP = "temp"

    const val PARENT_PATH_VIDEO = "VIDEO"
    const val PARENT_PATH_IMAGE = "IMAGE"
    const val CHILD_PATH_NORMAL = "Normal"
    const val CHILD_PATH_EVENT = "Event"
    const val CHILD_PATH_PHOTO = "Photo"
    const val CHILD_PATH_PARKING = "Parking"

    const val CHILD_PATH_FRONT = "front"
    const val CHILD_PATH_INTERIOR = "interior"
    const val CHILD_PATH_REAR = "rear"

    const val FILE_SOURCE_PHONE = "phone"
    const val FILE_SOURCE_DEVICE = "device"

    /**
     * Starts with "?", so it is a query string appended to a URL rather than a path segment.
     */
    const val VIDEO_THUMBNAIL_PATH = "?custom=1&cmd=4001"

    const val ALBUM_ROOT_PATH_INTERNAL = "CALVEREL"
    /**
     * Ends with a separator so a relative path can be appended directly, e.g. "DCIM/" + "CALVEREL".
     */
    val ALBUM_ROOT_PATH_SYSTEM = Environment.DIRECTORY_DCIM + File.separator

    const val CACHE_PATH_VIDEO_DOWNLOAD = "video_download"

    const val LOCAL_ALL = "$PARENT_PATH_VIDEO"
    /**
     * In a LIKE match such as SYSTEM_FILE_SELECTION, % stands for any run of characters, so
     * "VIDEO/%/front" covers the Normal, Event and Parking front folders alike.
     */
    val LOCAL_ALL_FRONT =
        "$PARENT_PATH_VIDEO" + File.separator + "%" + File.separator + CHILD_PATH_FRONT
    val LOCAL_ALL_REAR =
        "$PARENT_PATH_VIDEO" + File.separator + "%" + File.separator + CHILD_PATH_REAR
    val LOCAL_ALL_INTERIOR =
        "$PARENT_PATH_VIDEO" + File.separator + "%" + File.separator + CHILD_PATH_INTERIOR
    /**
     * With "/" as the separator this is "VIDEO/Normal"; each leaf variant adds one segment, e.g.
     * "VIDEO/Normal/front".
     */
    val LOCAL_NORMAL_PATH = "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_NORMAL
    val LOCAL_NORMAL_FRONT_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_NORMAL + File.separator + CHILD_PATH_FRONT

    val LOCAL_NORMAL_INTERIOR_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_NORMAL + File.separator + CHILD_PATH_INTERIOR
    val LOCAL_NORMAL_REAR_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_NORMAL + File.separator + CHILD_PATH_REAR

    val LOCAL_EVENT_PATH = "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_EVENT
    val LOCAL_EVENT_FRONT_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_EVENT + File.separator + CHILD_PATH_FRONT
    val LOCAL_EVENT_INTERIOR_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_EVENT + File.separator + CHILD_PATH_INTERIOR
    val LOCAL_EVENT_REAR_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_EVENT + File.separator + CHILD_PATH_REAR

    val LOCAL_PARKING_PATH = "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_PARKING
    val LOCAL_PARKING_FRONT_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_PARKING + File.separator + CHILD_PATH_FRONT
    val LOCAL_PARKING_INTERIOR_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_PARKING + File.separator + CHILD_PATH_INTERIOR
    val LOCAL_PARKING_REAR_PATH =
        "$PARENT_PATH_VIDEO" + File.separator + CHILD_PATH_PARKING + File.separator + CHILD_PATH_REAR

    val LOCAL_IMAGE_PATH = "$PARENT_PATH_IMAGE" + File.separator + CHILD_PATH_PHOTO
    val LOCAL_IMAGE_FRONT_PATH =
        "$PARENT_PATH_IMAGE" + File.separator + CHILD_PATH_PHOTO + File.separator + CHILD_PATH_FRONT
    val LOCAL_IMAGE_INTERIOR_PATH =
        "$PARENT_PATH_IMAGE" + File.separator + CHILD_PATH_PHOTO + File.separator + CHILD_PATH_INTERIOR
    val LOCAL_IMAGE_REAR_PATH =
        "$PARENT_PATH_IMAGE" + File.separator + CHILD_PATH_PHOTO + File.separator + CHILD_PATH_REAR

    const val IMAGE_CACHE_LOCAL = "local_image_disk_cache"
    const val IMAGE_CACHE_REMOTE = "remote_image_disk_cache"

    /**
     * A var, so reassigning it changes the pattern for every later reader; "HH:mm" gives 24-hour
     * time such as 14:05.
     */
    var ALBUM_TIME_PATTERN = "HH:mm"

    /**
     * Columns read from each MediaStore row: file path, row id, display name, MIME type and size
     * in bytes.
     */
    val SYSTEM_FILE_PROJECTION =
        arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE
        )

    /**
     * Takes one argument for the relative path pattern, and the size test drops empty entries; it
     * needs API 29 because the relative_path column exists only from Android Q.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    const val SYSTEM_FILE_SELECTION = "relative_path like ? AND _size >0"
}
