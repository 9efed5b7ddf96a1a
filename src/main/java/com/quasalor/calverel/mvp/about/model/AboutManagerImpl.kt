/*
 * Builds the data behind an About screen and carries out its actions: the list of about rows,
 * clearing the cache, a simulated update check, saving a QR code image to the gallery, and sharing
 * zipped action logs. Each Observable-returning method does its work inside
 * createObservableOnSubscribe and emits one value, then completes. If the subscriber has already
 * disposed, an exception is passed to reportLog instead of onError. shareLog runs on an IO
 * coroutine, zips the log folder into cache/zip, and records the resulting file in shareFile. It
 * then switches to the main thread to open a share chooser or show a toast.
 */
package com.quasalor.calverel.mvp.about.model

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import app.device.api.CalverelConnectApi
import com.quasalor.calverel.bean.AboutContentInfo
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.file.FileUtils2
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.utils.LogManager
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.syncToAlbum
import com.lornenex.calverel.app.device.impl.CalverelConnectInfoImpl
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources.AppResources

/**
 * Inherits mContext, mAppName, reportLog and createObservableOnSubscribe from NetDelegate, and
 * reuses the same builder for the connection-info helper.
 */
class AboutManagerImpl(builder: NetDelegate.Builder) : NetDelegate(builder), AboutModel {
    /**
     * Set by shareLog to the last plain file listed in cache/zip. Unlike the zip folder, this
     * field is not cleared between calls.
     */
    private var shareFile: File? = null;
    /**
     * The connection-info helper is only constructed on the first getWifiHelper call, which only
     * zipLogsToFile makes.
     */
    private val deviceLazy = lazy {
        CalverelConnectInfoImpl(builder)
    }

    private fun getWifiHelper(): CalverelConnectApi {
        return deviceLazy.value
    }

    companion object {
        const val TAG = "AboutManagerImpl"
    }

    /**
     * Clears the app cache through FileUtils2 and emits Unit once it is done. Callers only learn
     * whether the clearing succeeded or failed.
     */
    override fun fetchAppInfo(): Observable<Unit> {
        return createObservableOnSubscribe { observableEmitter ->
            try {
                FileUtils2.clearCache()
                observableEmitter.onNext(Unit)
                observableEmitter.onComplete()
            } catch (e: Exception) {
                // Calling onError on a disposed emitter would send the error to RxJava's global
                // error handler, so it is logged here instead.
                if (observableEmitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    observableEmitter.onError(e)
                }
            }
        }
    }


    /**
     * Emits the about rows in display order: the app icon row first, then one row per entry of the
     * two parallel arrays, then the notification-settings row.
     */
    override fun fetchContentList(): Observable<MutableList<AboutContentInfo>> {
        return createObservableOnSubscribe {
            try {
                val aboutList = mutableListOf<AboutContentInfo>()
                //app图标
                aboutList.add(AboutContentInfo(AppResources.Id.item_app_icon, AppResources.Drawable2.ic_app, null, 2))
                // nameResArr and idRes are read by the same index, so both must keep the same
                // length and order. A missing entry in idRes would throw
                // ArrayIndexOutOfBoundsException, which reaches onError.
                val nameResArr = intArrayOf(
                    AppResources.StringRes.about_app_version,
                    AppResources.StringRes.about_app_question,
                    AppResources.StringRes.about_app_contact_us,
                    AppResources.StringRes.about_app_user_agreement,
                    AppResources.StringRes.about_app_user_privacy_policy,
                    AppResources.StringRes.about_app_icp,
                    AppResources.StringRes.about_app_language,
                    AppResources.StringRes.about_app_cache_manager,
                )
                val idRes = intArrayOf(

                    AppResources.Id.item_app_version,
                    AppResources.Id.item_app_question,
                    AppResources.Id.item_app_contact_us,
                    AppResources.Id.item_app_user_agreement,
                    AppResources.Id.item_app_user_privacy_policy,
                    AppResources.Id.item_app_icp,
                    AppResources.Id.item_app_language,
                    AppResources.Id.item_app_cache_manager,
                )

                // GET_ACTIVITIES is requested, but only versionName is read from the result. A
                // NameNotFoundException here reaches onError.
                val packageManager = mContext.packageManager
                val packageInfo: PackageInfo =
                    packageManager.getPackageInfo(mContext.packageName, PackageManager.GET_ACTIVITIES)
                for (i in nameResArr.indices) {
                    val nameIt = nameResArr[i]
                    val idIt = idRes[i]
                    if (idIt == AppResources.Id.item_app_icp && "china_production".contains("google")) {
                        continue
                    }

                    // Rows without a case below keep an empty value. The version row can get null
                    // if versionName is null.
                    var value: String? = ""
                    when {
                        idIt == AppResources.Id.item_app_version -> {
                            value = packageInfo.versionName
                        }

                        idIt == AppResources.Id.item_app_language -> {
                            value = LanguageSetImpl.getLanguageName(mContext)
                        }

                        idIt == AppResources.Id.item_app_cache_manager -> {
                            value = FileSizeFormatter.formatSize(FileUtils2.getCacheSize())
                        }

                        idIt == AppResources.Id.item_app_icp -> {
                            value = "粤ICP备2022029457号-3A"
                        }
                    }

                    // Every row except the version row shows a navigation arrow.
                    val item =
                        AboutContentInfo(
                            itemId = idIt,
                            itemName = nameIt,
                            itemVal = value,
                            showArrow = idIt != AppResources.Id.item_app_version
                        )

                    aboutList.add(item)
                }
                // Appended after the loop, so the notification-settings row always comes after the
                // cache row.
                if ("china_production".contains("china")) {
                    aboutList.add(
                        AboutContentInfo(
                            itemId = AppResources.Id.item_app_notify_set,
                            itemName = AppResources.StringRes.about_app_notify_set,
                            itemVal = "",
                            showArrow = true
                        )
                    )
                }

                it.onNext(aboutList)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }


    /**
     * Waits 1300 ms on the subscribing thread and then always reports that no update is available.
     */
    override fun checkUpdate(): Observable<Boolean> {
        return createObservableOnSubscribe {
            try {
                // An interrupt during the wait is swallowed, so the emission still follows right
                // away.
                Thread.sleep(1300)
            } catch (_: Exception) {

            }

            try {
                it.onNext(false)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }


    /**
     * Builds a compact local-time stamp from unpadded fields. For example, hour 9, minute 5 and
     * second 30 contribute "9530". The month is 0-based in Calendar, hence the +1.
     */
    private fun getTimestamp(): String {
        val t = Calendar.getInstance()
        val year = "" + t[Calendar.YEAR]
        val month = t[Calendar.MONTH] + 1
        val day = t[Calendar.DAY_OF_MONTH]
        val hour = t[Calendar.HOUR_OF_DAY]
        val minute = t[Calendar.MINUTE]
        val second = t[Calendar.SECOND]
        val time = "$year$month$day$hour$minute$second"
        return time
    }


    /**
     * Renders the image view into a bitmap, writes it as a file under cacheDir/qrcode, and moves
     * it into the gallery. Emits true on success.
     */
    override fun saveQrCode(ivQrCode: AppCompatImageView): Observable<Boolean> {
        return createObservableOnSubscribe {
            try {
                // Render the view onto a white background
                val bitmap = Bitmap.createBitmap(
                    ivQrCode.measuredWidth,
                    ivQrCode.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                // The view must already be measured. A zero width or height makes createBitmap
                // throw, which is reported through onError.
                val canvas = Canvas(bitmap)
                // The white fill is drawn first, so any transparent pixels of the view come out
                // white in the saved image.
                canvas.drawColor(Color.WHITE)
                ivQrCode.draw(canvas)

                val cacheQrCodePath = mContext.cacheDir
                val cacheQrcode =
                    File(cacheQrCodePath, "qrcode")
                if (!cacheQrcode.exists()) {
                    cacheQrcode.mkdirs()
                }
                // File names carry the second-level timestamp, so two saves within the same second
                // use the same name.
                val timestamp = "CALVEREL_CONTACT_" + getTimestamp()
                val fileName = "$timestamp.jpg"
                val cacheQrcodeFile = File(cacheQrcode, fileName)
                FileUtils2.saveBitmap(bitmap, cacheQrcodeFile)
                val appName = mAppName


                // From Android 11, the file is handed to syncToAlbum. A null mAppName throws here
                // and ends in onError.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    syncToAlbum(
                        mContext, cacheQrcodeFile.absolutePath,
                        fileName,
                        appName!!
                    )
                    // The whole qrcode cache folder is removed once the file has been synced, not
                    // just the single image.
                    FileUtils2.deleteDir(cacheQrcode)
                } else {
                    // Move the image into DCIM and let the media scanner index it
                    val albumPath =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + File.separator + appName
                    val albFile = File(albumPath, fileName)

                    var parentFile = albFile.parentFile
                    if (null != parentFile) {
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                        // When renameTo cannot move the file, such as across filesystems, the image
                        // is copied instead.
                        if (!cacheQrcodeFile.renameTo(albFile)) {
                            cacheQrcodeFile.copyTo(albFile, true)
                        }
                    }

                    FileUtils2.deleteDir(cacheQrcode)

                    // The scan makes the moved image visible to gallery apps. Its completion
                    // callback ignores the result.
                    val pathsParent = arrayOf(albFile.absolutePath)
                    MediaScannerConnection.scanFile(
                        mContext,
                        pathsParent,
                        arrayOf("image/*")
                    ) { path, uri -> }

                }
                // true is emitted once the steps above finish without an exception, including when
                // the image was not moved because parentFile was null.
                it.onNext(true)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }


    /**
     * Offers the file through the system share chooser using a FileProvider URI. The authority is
     * the package name plus ".fileProvider".
     */
    private fun shareFile(file: File) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("*/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser intent is queried so that every activity it resolves to can be granted read
        // and write access to the URI before it starts.
        val chooserIntent = Intent.createChooser(intent, "")
        val resInfoList =
            mContext.packageManager.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
        val uri = FileProvider.getUriForFile(
            mContext,
            "${mContext.packageName}.fileProvider",
            file
        )
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            mContext.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        mContext.startActivity(chooserIntent)
    }


    /**
     * Zips cache/log/action into cache/zip, removing any plain files already in cache/zip first.
     * Returns zipFolder's result, or false on IOException.
     */
    private fun zipLogsToFile(): Boolean {
        val logsFolders: File = File(mContext.cacheDir, "log/action")
        val zipFolders: String = mContext.cacheDir.absolutePath + "/zip"

        if (!logsFolders.exists()) {
            logsFolders.mkdirs()
        }
        val info = getWifiHelper().getCurrentConnectInfo()
        val ssid = info.ssid
        val timestamp = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(Date())
        // An empty SSID gives a name such as "UNKOWN_20250101093000123.zip". Otherwise the SSID is
        // used with the 17-digit millisecond timestamp.
        val logsName = if (ssid.isEmpty()) "UNKOWN" else ssid

        val zipFileName = "${logsName}_$timestamp.zip"
        try {
            val zipFile = File(zipFolders, zipFileName)
            var parentFile = zipFile.parentFile

            // When the zip folder does not exist yet, it is created. Only an existing folder gets
            // cleared.
            if (null == parentFile || !parentFile.exists()) {
                parentFile?.mkdirs()
            } else {

                val filesInFolders = parentFile.listFiles()
                filesInFolders?.forEach {
                    if (it.isFile) {
                        it.delete()
                    }
                }
            }

            return FileUtils2.zipFolder(logsFolders.absolutePath, zipFile.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Runs on Dispatchers.IO, while the UI calls (sharing or toast) are switched to Main.
     */
    override fun shareLog() {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                // LogManager is released before the log folder is zipped. scheduleRestart runs at
                // the end whether or not a zip was made, but it is skipped if an exception is
                // thrown.
                LogManager.release()
                val cacheZipPath: String = mContext.cacheDir.absolutePath + "/zip"
                val cacheZip = File(cacheZipPath)
                val cacheZipFiles = cacheZip.listFiles()

                // The old zips are deleted so that, after zipping, the listing below finds only
                // the new archive.
                cacheZipFiles?.forEach {
                    if (it.isFile) {
                        it.delete()
                    }
                }


                // If several plain files were listed, the last one in the listing order is the one
                // kept.
                if (zipLogsToFile()) {
                    val newCacheZipFiles = cacheZip.listFiles()
                    newCacheZipFiles?.forEach {
                        if (it.isFile) {
                            shareFile = it
                        }
                    }
                }

                // A null field, or a path that is no longer a file, leads to the no-logs toast
                // instead of the chooser.
                val targetFile = shareFile
                if (null != targetFile && targetFile.isFile) {

                    withContext(
                        Dispatchers.Main
                    ) {
                        shareFile(shareFile!!)
                    }
                } else {
                    withContext(
                        Dispatchers.Main
                    ) {
                        ToastUtils.showToastInContext(mContext, AppResources.StringRes.tips_no_logs)
                    }
                }

                LogManager.getOrCreate(BaseUtils.application).scheduleRestart()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
