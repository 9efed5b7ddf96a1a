/*
 * Converts byte counts to short text and back, using the binary units of SizeType (1 KB = 1024 B).
 */
package com.lornenex.calverel.app.core.file

import android.os.StatFs
import java.util.Locale

/**
 * Sizes as text ("1.50MB") and back; formatSize and parseSize use the units of SizeType.
 */
object FileSizeFormatter {
    /**
     * Order matters: formatSize takes the last entry whose byte count fits, so the entries must
     * stay in ascending size.
     */
    enum class SizeType(val unit: String, val bytes: Long) {
        SIZE_TYPE_B("B", 1L),
        SIZE_TYPE_KB("KB", 1024L),
        SIZE_TYPE_MB("MB", 1024L * 1024),
        SIZE_TYPE_GB("GB", 1024L * 1024 * 1024)
    }

    @JvmStatic
    fun formatSize(size: Long): String {
        // For example, 1572864 passes B, KB and MB but not GB, so MB is picked and the result is
        // "1.50MB". A negative size matches no unit and falls back to B.
        val type = SizeType.entries.lastOrNull { size >= it.bytes } ?: SizeType.SIZE_TYPE_B
        return if (type == SizeType.SIZE_TYPE_B) "$size${type.unit}"
        else String.format(Locale.US, "%.2f%s", size.toDouble() / type.bytes, type.unit)
    }

    @JvmStatic
    fun parseSize(text: String): Long {
        // Longer units are tried first so "1.5MB" matches MB rather than B, giving 1572864.
        // Matching is case-sensitive, and text with no unit is read as a plain byte count.
        val type = SizeType.entries.sortedByDescending { it.unit.length }.firstOrNull { text.endsWith(it.unit) }
            ?: return text.trim().toDoubleOrNull()?.toLong() ?: 0L
        // An unreadable number before the unit gives 0 instead of throwing.
        val number = text.removeSuffix(type.unit).trim().toDoubleOrNull() ?: return 0L
        return (number * type.bytes).toLong()
    }

    @JvmStatic
    fun getAvailableBytes(stat: StatFs): Long = stat.availableBytes
}
