/*
 * Moves the file database schema from version 2 to 3 by dropping a table.
 */
package com.lornenex.calverel.app.device.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 删除DASHCAM_MENU_SET_INFO表.
 *
 */
object Migration_2_3 : Migration(2, 3) {
    /**
     * IF EXISTS keeps the step from failing where the table was never created.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // 删除旧表
        db.execSQL("DROP TABLE IF EXISTS [CALVEREL_MENU_SET_INFO]")
    }
}
