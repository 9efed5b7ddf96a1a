/*
 * Maps camera models to the commands they support, one row per model and command, with CMD_ID
 * pointing at a CmdInfo row's _ID. NO_ACTION means deleting or changing a CmdInfo row does not
 * cascade here, and SQLite checks the reference only when foreign keys are enforced.
 */
package com.lornenex.calverel.app.device.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Which command (CMD_ID, a CmdInfo _ID) a camera model supports (table CMD_DEVICE_MANAGER).
 */
@Entity(
    tableName = "CMD_DEVICE_MANAGER",
    foreignKeys = [
        ForeignKey(
            entity = CmdInfo::class,
            parentColumns = ["_ID"],
            childColumns = ["CMD_ID"],
            onDelete = ForeignKey.NO_ACTION,
            onUpdate = ForeignKey.NO_ACTION
        )
    ]
)
/**
 * With autoGenerate, Room treats an id of 0 as unset on insert and lets the database assign one.
 * CMD_ID is indexed so lookups through the foreign key avoid a full table scan.
 */
data class CmdDeviceInfo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_ID")
    val id: Int,

    @ColumnInfo(name = "DEVICE_MODEL")
    val deviceModel: String,

    @ColumnInfo(name = "CMD_ID", index = true)
    val cmdId: Int,

    @ColumnInfo(name = "DESCRIPTION")
    val description: String
)
