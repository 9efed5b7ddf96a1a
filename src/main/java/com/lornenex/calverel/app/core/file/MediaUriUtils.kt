/*
 * Looks up, for a content uri, the media-store id and the file path stored in the DATA column; a
 * null uri gives null from both.
 */
package com.lornenex.calverel.app.core.file

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import com.lornenex.calverel.app.core.utils.BaseUtils

/**
 * Reads the media-store id and the file path behind a content uri.
 */
object MediaUriUtils {
    @JvmStatic
    fun getMediaId(uri: Uri?): Long? = uri?.let { runCatching { ContentUris.parseId(it) }.getOrNull() }

    @JvmStatic
    fun getFilePath(uri: Uri?): String? {
        uri ?: return null
        // Reads the DATA column of the first row only. A null cursor or an empty result falls
        // through to null; use closes the cursor on every path.
        BaseUtils.context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}
