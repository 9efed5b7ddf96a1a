/*
 * Room table row for a menu entry of a device model, tied to a CmdInfo row through CMD_ID.
 */
package com.lornenex.calverel.app.device.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * With NO_ACTION, changes to a referenced CmdInfo row are not cascaded; a dangling CMD_ID is
 * rejected while foreign keys are enforced.
 */
@Entity(
    tableName = "CALVEREL_MENU_INFO",
    foreignKeys = [
        ForeignKey(
            entity = CmdInfo::class,
            parentColumns = arrayOf("_ID"),
            childColumns = arrayOf("CMD_ID"),
            onDelete = ForeignKey.NO_ACTION,
            onUpdate = ForeignKey.NO_ACTION
        )
    ]
)
data class CalverelMenuInfo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_ID")
    val id: Int,

    @ColumnInfo(defaultValue = "0", name = "SERIAL_NUM")
    val serialNum: Int?,

    @ColumnInfo(name = "DEVICE_MODEL")
    val deviceModel: String,

    @ColumnInfo(name = "CMD_ID", index = true)
    val cmdId: Int,

    @ColumnInfo(name = "PARENT_ID")
    val parentId: Int,

    @ColumnInfo(defaultValue = "0", name = "GROUP_TAG")
    val groupTag: Int?,

    @ColumnInfo(defaultValue = "1", name = "MENU_LEVEL")
    val level: Int?,

    @ColumnInfo(name = "CONTENT")
    val content: String,

    @ColumnInfo(name = "DESCRIPTION")
    val description: String,

    @ColumnInfo(defaultValue = "NONE", name = "VERSION")
    val version: String
)
