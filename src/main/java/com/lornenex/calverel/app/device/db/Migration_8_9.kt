/*
 * Moves the file database schema from version 8 to 9.
 */
package com.lornenex.calverel.app.device.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migration_8_9 : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // NOT NULL needs the default so existing rows can take the new column.
        db.execSQL("ALTER TABLE FILE_MANAGER_INFO ADD COLUMN strDownloadProgressLength TEXT NOT NULL DEFAULT ''")
    }
}
