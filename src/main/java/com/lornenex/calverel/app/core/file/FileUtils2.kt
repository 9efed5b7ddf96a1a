/*
 * Small file operations on the app's cache dir, all resolved from BaseUtils.context. Each failure
 * is reported by its return value (0, null or false) instead of a thrown exception, so callers
 * check the result.
 */
package com.lornenex.calverel.app.core.file

import android.graphics.Bitmap
import com.lornenex.calverel.app.core.utils.BaseUtils
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * File helpers over the app's cache dir: thumbnails (a bare file name goes to
 * cacheDir/video_thumbnail_manager, like ImageLoaderImpl's lookup), video-edit frames
 * (cacheDir/video_frames/<video name>/), deletes and the log zip.
 */
object FileUtils2 {
    private const val THUMBNAIL_DIR = "video_thumbnail_manager"
    private const val FRAMES_DIR = "video_frames"

    /** Returns the number of files deleted (>0 = deleted). */
    @JvmStatic
    fun deleteFile(path: String?): Int {
        // A null or empty path, a missing file or a failed delete all give 0.
        if (path.isNullOrEmpty()) return 0
        val file = File(path)
        return if (file.exists() && file.delete()) 1 else 0
    }

    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun deleteDir(dir: File?) {
        dir?.deleteRecursively()
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, name: String): String? {
        // An absolute name is used as it stands; a relative one is placed under the thumbnail
        // folder.
        val file = if (File(name).isAbsolute) File(name) else File(File(BaseUtils.context.cacheDir, THUMBNAIL_DIR), name)
        return saveBitmap(bitmap, file)
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File): String? = try {
        // Creates any missing parent folders first, so callers can save into a folder that does
        // not yet exist.
        file.parentFile?.mkdirs()
        // Written as JPEG at quality 100; the stream is closed by use even if compress fails.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        file.absolutePath
    } catch (e: Exception) {
        // Any failure returns null instead of a path.
        null
    }

    private fun framesDir(name: String) = File(File(BaseUtils.context.cacheDir, FRAMES_DIR), name)

    @JvmStatic
    fun findFrames(name: String): List<File>? =
        framesDir(name).listFiles()?.filter { it.isFile }?.sortedBy { it.name }?.takeIf { it.isNotEmpty() }

    @JvmStatic
    fun clearFrames(name: String) {
        framesDir(name).deleteRecursively()
    }

    @JvmStatic
    fun saveFrame(bitmap: Bitmap, name: String, fileName: String): String? = saveBitmap(bitmap, File(framesDir(name), fileName))

    @JvmStatic
    fun getCacheSize(): Long = BaseUtils.context.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    @JvmStatic
    fun clearCache() {
        // Deletes everything inside cacheDir but keeps cacheDir itself, which includes the
        // thumbnail, frame and download folders.
        BaseUtils.context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun zipFolder(src: String, dst: String): Boolean = try {
        val root = File(src)
        ZipOutputStream(FileOutputStream(dst)).use { zip ->
            root.walkTopDown().filter { it.isFile }.forEach { f ->
                zip.putNextEntry(ZipEntry(f.relativeTo(root).path))
                f.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        true
    } catch (e: Exception) {
        // On any exception the result is false, and a partly written file at dst is not removed.
        false
    }
}
