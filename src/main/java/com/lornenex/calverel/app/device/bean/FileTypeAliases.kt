/*
 * Shared constants for file actions, media types, list view types and folder IDs, plus two helpers
 * that hand a device file to other apps. share wraps a FileInfo's local path in a FileProvider URI
 * and opens a system chooser. syncToAlbum inserts a MediaStore row under DCIM and streams the
 * source file into it. Folder IDs nest by digits, for example 10 is the local parent, 101 a child
 * under it and 1011 a child under 101.
 */
package com.lornenex.calverel.app.device.bean

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileInputStream

/**
 * 文件操作
 */
const val FILE_USE_ACTION_NONE = 0
/**
 * These four action values are the ones FileUseAction accepts.
 */
const val FILE_USE_ACTION_DELETE = 1
const val FILE_USE_ACTION_DOWNLOAD = 2
const val FILE_USE_ACTION_SYNC = 3

/**
 * 媒体文件的类型，目前只支持图片 (0x2) 视频(0x1)
 */
const val MEDIA_TYPE_VIDEO = 1
const val MEDIA_TYPE_IMAGE = 2

/**
 * 文件列表的显示类型：
 * 1> 分组显示(GROUP);
 * 2> 日期内容显示(CONTENT);
 * 3> 空显示(EMPTY);
 */
const val FILE_VIEW_TYPE_GROUP = 1
/**
 * These three values are the ones FileViewType accepts.
 */
const val FILE_VIEW_TYPE_CONTENT = 2
const val FILE_VIEW_TYPE_EMPTY = 3

/**
 * 文件管理中的文件夹 ID
 */
const val NONE_FOLDER = -1L
/**
 * NONE_FOLDER matches the -1 default used for FolderInfo id and parentId.
 */
const val LOCAL_FOLDER = 1L
const val SDCARD_FOLDER = 2L
const val SSD_FOLDER = 3L
const val EMMC_FOLDER = 4L

// 本地
const val FOLDER_PARENT_LOCAL = 10L
const val FOLDER_LOCAL_CHILD_VIDEO_ALL = 101L
const val FOLDER_LOCAL_CHILD_VIDEO_ALL_FRONT = 1011L
const val FOLDER_LOCAL_CHILD_VIDEO_ALL_INTERIOR = 1012L
const val FOLDER_LOCAL_CHILD_VIDEO_ALL_REAR = 1013L

const val FOLDER_LOCAL_CHILD_VIDEO_NORMAL = 102L
const val FOLDER_LOCAL_CHILD_NORMAL_FRONT = 1021L
const val FOLDER_LOCAL_CHILD_NORMAL_INTERIOR = 1022L
const val FOLDER_LOCAL_CHILD_NORMAL_REAR = 1023L

const val FOLDER_LOCAL_CHILD_VIDEO_EVENT = 103L
const val FOLDER_LOCAL_CHILD_EVENT_FRONT = 1031L
const val FOLDER_LOCAL_CHILD_EVENT_INTERIOR = 1032L
const val FOLDER_LOCAL_CHILD_EVENT_REAR = 1033L

const val FOLDER_LOCAL_CHILD_VIDEO_PARKING = 104L
const val FOLDER_LOCAL_CHILD_PARKING_FRONT = 1041L
const val FOLDER_LOCAL_CHILD_PARKING_INTERIOR = 1042L
const val FOLDER_LOCAL_CHILD_PARKING_REAR = 1043L

const val FOLDER_LOCAL_CHILD_IMAGE = 105L
const val FOLDER_LOCAL_CHILD_IMAGE_FRONT = 1051L
const val FOLDER_LOCAL_CHILD_IMAGE_INTERIOR = 1052L
const val FOLDER_LOCAL_CHILD_IMAGE_REAR = 1053L

// SDCard
const val FOLDER_PARENT_SDCARD = 20L
const val FOLDER_SDCARD_CHILD_VIDEO_ALL = 201L
const val FOLDER_SDCARD_CHILD_VIDEO_ALL_FRONT = 2011L
const val FOLDER_SDCARD_CHILD_VIDEO_ALL_INTERIOR = 2012L
const val FOLDER_SDCARD_CHILD_VIDEO_ALL_REAR = 2013L

const val FOLDER_SDCARD_CHILD_VIDEO_NORMAL = 202L
const val FOLDER_SDCARD_CHILD_NORMAL_FRONT = 2021L
const val FOLDER_SDCARD_CHILD_NORMAL_INTERIOR = 2022L
const val FOLDER_SDCARD_CHILD_NORMAL_REAR = 2023L

const val FOLDER_SDCARD_CHILD_VIDEO_EVENT = 203L
const val FOLDER_SDCARD_CHILD_EVENT_FRONT = 2031L
const val FOLDER_SDCARD_CHILD_EVENT_INTERIOR = 2032L
const val FOLDER_SDCARD_CHILD_EVENT_REAR = 2033L

const val FOLDER_SDCARD_CHILD_VIDEO_PARKING = 204L
const val FOLDER_SDCARD_CHILD_PARKING_FRONT = 3041L
const val FOLDER_SDCARD_CHILD_PARKING_INTERIOR = 3042L
const val FOLDER_SDCARD_CHILD_PARKING_REAR = 3043L

const val FOLDER_SDCARD_CHILD_IMAGE = 205L
const val FOLDER_SDCARD_CHILD_IMAGE_FRONT = 2051L
const val FOLDER_SDCARD_CHILD_IMAGE_INTERIOR = 2052L
const val FOLDER_SDCARD_CHILD_IMAGE_REAR = 2053L

fun FileInfo.share(activity: FragmentActivity, @StringRes titleRes: Int) {
    val info = this
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = if (info.mediaType == MEDIA_TYPE_VIDEO) "video/*" else "image/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    val chooser = Intent.createChooser(intent, activity.getString(titleRes))
    // 授权目录
    val resInfoList: List<ResolveInfo> = activity.packageManager.queryIntentActivities(
        chooser,
        PackageManager.GET_META_DATA
    )
    // A null localPath throws NullPointerException here, before any permission is granted or the
    // chooser opens. The authority is the package name plus ".fileProvider", so it must match the
    // provider the app declares.
    val uriForFile = FileProvider.getUriForFile(
        activity,
        activity.packageName + ".fileProvider",
        info.localPath?.let { File(it) }!!
    )
    intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
    // Read and write access is granted to each package the query returns, so those apps can open
    // the URI.
    for (resolveInfo in resInfoList) {
        val packageName = resolveInfo.activityInfo.packageName
        activity.grantUriPermission(
            packageName, uriForFile,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
    }
    activity.startActivity(chooser)
}

/**
 * 同步到手机相册
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun syncToAlbum(context: Context, originPath: String, fileName: String, targetPath: String): Uri? {
    // The suffix check ignores case, so "A.JPG" counts as an image. "a.jpeg" or "clip.mp4" does
    // not end in jpg or png, so it is stored as video.
    val isImage = fileName.endsWith("jpg", true) || fileName.endsWith("png", true)
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        // The row lands in DCIM/targetPath. For example, a targetPath of "Cam" gives "DCIM/Cam".
        put(MediaStore.MediaColumns.MIME_TYPE, if (isImage) "image/*" else "video/*")
        put(MediaStore.MediaColumns.TITLE, fileName)
        put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_DCIM + File.separator + targetPath
        )
    }
    // The collection must agree with the MIME type chosen above, or the insert may be rejected.
    val contentUri = if (isImage)
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    else
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val contentResolver = context.contentResolver
    // Returns null when the insert fails. The row is inserted before copying, so a missing
    // originPath removes the row again and then throws.
    return contentResolver.insert(contentUri, contentValues)?.also { uri ->
        try {
            // If openOutputStream returns null, nothing is copied but the new URI is still
            // returned.
            contentResolver.openOutputStream(uri)?.use { os ->
                FileInputStream(originPath).use { fis ->
                    fis.copyTo(os)
                }
            }
        } catch (e: Exception) {
            contentResolver.delete(uri, null, null)
            throw e
        }
    }
}
