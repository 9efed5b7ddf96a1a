/*
 * Limits annotated Int values to the GROUP, CONTENT and EMPTY list view constants, checked at
 * source level.
 */
package com.lornenex.calverel.app.device.bean

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [FILE_VIEW_TYPE_GROUP, FILE_VIEW_TYPE_CONTENT, FILE_VIEW_TYPE_EMPTY])
annotation class FileViewType
