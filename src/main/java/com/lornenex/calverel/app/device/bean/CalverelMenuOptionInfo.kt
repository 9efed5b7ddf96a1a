/*
 * Room entity for the CALVEREL_MENU_OPTION_INFO table: each row holds one menu option (index,
 * value and display name) for a device model, camera tag and version, linked to a command row
 * through CMD_ID.
 */
package com.lornenex.calverel.app.device.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * CMD_ID must point at an existing CmdInfo _ID; NO_ACTION means changes to that parent row are not
 * cascaded to these rows.
 */
@Entity(
    tableName = "CALVEREL_MENU_OPTION_INFO",
    foreignKeys = [
        ForeignKey(
            entity = CmdInfo::class,
            parentColumns = ["_ID"],
            childColumns = ["CMD_ID"],
            onDelete = ForeignKey.NO_ACTION,
            onUpdate = ForeignKey.NO_ACTION
        ),
    ]
)
data class CalverelMenuOptionInfo(
    @ColumnInfo(name = "_ID")
    @PrimaryKey(autoGenerate = true)
    val id: Int,

    @ColumnInfo(name = "DEVICE_MODEL")
    val deviceModel: String,

    @ColumnInfo(name = "CMD_ID", index = true)
    val cmdId: Int,

    @ColumnInfo(name = "CAMERA_TAG", defaultValue = CalverelModel.CAMERA_F)
    val cameraTag: String,

    @ColumnInfo(name = "_INDEX")
    val index: String,

    @ColumnInfo(name = "_VALUE")
    val value: String,

    @ColumnInfo(name = "NAME")
    val name: String,

    @ColumnInfo(name = "VERSION", defaultValue = CalverelModel.VERSION_NONE)
    val version: String = CalverelModel.VERSION_NONE
)
