/*
 * Upgrades schema 1 to 2 by adding other_content to CalverelMenuSetInfo.
 */
package com.lornenex.calverel.app.device.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migration_1_2 : Migration(1, 2) {
    /**
     * The column is nullable with no default, so existing rows read NULL.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // 添加 other_content 列到 CalverelMenuSetInfo 表
        db.execSQL("ALTER TABLE CalverelMenuSetInfo ADD COLUMN other_content TEXT")
    }
}
