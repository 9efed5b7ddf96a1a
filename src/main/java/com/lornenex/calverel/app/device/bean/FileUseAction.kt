/*
 * Limits annotated Int values to the four FILE_USE_ACTION constants. The check is made only by
 * lint at source level.
 */
package com.lornenex.calverel.app.device.bean

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    FILE_USE_ACTION_NONE,
    FILE_USE_ACTION_DELETE,
    FILE_USE_ACTION_DOWNLOAD,
    FILE_USE_ACTION_SYNC
)
annotation class FileUseAction
