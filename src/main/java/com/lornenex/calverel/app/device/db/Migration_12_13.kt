/*
 * Moves the file database schema from version 12 to 13.
 */
package com.lornenex.calverel.app.device.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 用于FILE_MANAGER_INFO表增加createDate字段
 *
 */
object Migration_12_13 : Migration(12, 13) {
    /**
     * SQLite needs a default to add a NOT NULL column, and existing rows take it.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // 添加 createDate 列
        db.execSQL("ALTER TABLE FILE_MANAGER_INFO ADD COLUMN createDate TEXT NOT NULL DEFAULT ''")
    }
}
