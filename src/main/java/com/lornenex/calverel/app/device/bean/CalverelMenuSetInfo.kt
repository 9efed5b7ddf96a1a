/*
 * Room entity storing one row per command string, keyed by CMD, with a mutable status and optional
 * extra content.
 */
package com.lornenex.calverel.app.device.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "CALVEREL_MENU_SET_INFO"
)
data class CalverelMenuSetInfo(
    @ColumnInfo(name = "CMD")
    @PrimaryKey
    val cmd: String,

    @ColumnInfo(name = "STATUS", defaultValue = "")
    var status: String,

    @ColumnInfo(name = "OTHER_CONTENT", defaultValue = "NULL")
    var otherContent: String? = null
)
