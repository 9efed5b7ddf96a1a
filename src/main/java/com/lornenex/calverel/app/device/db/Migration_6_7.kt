/*
 * Moves the file database schema from version 6 to 7 by adding folderPath to FILE_MANAGER_INFO.
 */
package com.lornenex.calverel.app.device.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migration_6_7 : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The column is nullable, so existing rows get NULL.
        db.execSQL("ALTER TABLE FILE_MANAGER_INFO ADD COLUMN folderPath TEXT DEFAULT NULL")
    }
}
