/*
 * Moves the file database schema from version 13 to 14.
 */
package com.lornenex.calverel.app.device.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 用于FILE_MANAGER_INFO表增加filter字段
 *
 */
object Migration_13_14 : Migration(13, 14) {
    /**
     * The default lets existing rows satisfy NOT NULL.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // 添加 filter 列
        db.execSQL("ALTER TABLE FILE_MANAGER_INFO ADD COLUMN filter TEXT NOT NULL DEFAULT ''")
    }
}
