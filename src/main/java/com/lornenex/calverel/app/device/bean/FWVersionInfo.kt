/*
 * Room entity storing one firmware version string per command key, with CMD as primary key so each
 * command has at most one row.
 */
package com.lornenex.calverel.app.device.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "CALVEREL_FW_VERSION_INFO"
)
data class FWVersionInfo(
    @ColumnInfo(name = "CMD")
    @PrimaryKey
    val cmd: String,

    @ColumnInfo(name = "FW_VERSION")
    val fwVersion: String
)
