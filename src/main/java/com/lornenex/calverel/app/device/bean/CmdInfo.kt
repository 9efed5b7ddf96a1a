package com.lornenex.calverel.app.device.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One camera command (table CMD_MANAGER): cmd is the number sent as "?custom=1&cmd=", cmdKey the
 * name the app uses for it (e.g. "CMD_HEARTBEAT").
 */
@Entity(tableName = "CMD_MANAGER")
data class CmdInfo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_ID")
    val id: Int,

    @ColumnInfo(name = "CMD")
    val cmd: String,

    @ColumnInfo(name = "CMD_KEY")
    val cmdKey: String,

    @ColumnInfo(name = "DESCRIPTION")
    val description: String
)
