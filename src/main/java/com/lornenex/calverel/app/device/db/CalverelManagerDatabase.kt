/*
 * Keeps one Room database per process for device connection, firmware version, file, folder and
 * thumbnail records, built lazily on the first getDatabase call and reused afterwards. Upgrades
 * run only through the five registered migration steps, and since no destructive fallback is set,
 * Room refuses to open a file whose version has no path through them. Every executed statement is
 * sent to LogManager from a separate single-thread executor.
 */
package com.lornenex.calverel.app.device.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lornenex.calverel.app.core.utils.LogManager
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.FWVersionInfo
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.bean.FileThumbnailInfo
import com.lornenex.calverel.app.device.bean.FolderInfo
import app.device.dao.CalverelConnectInfoDao
import app.device.dao.FileManagerInfoDao
import app.device.dao.FileThumbnailDao
import app.device.dao.FolderInfoDao
import app.device.dao.FwVersionInfoDao
import java.util.concurrent.Executors

@Database(
    entities = [
        CalverelConnectInfo::class,
        FWVersionInfo::class,
        FileInfo::class,
        FolderInfo::class ,
        FileThumbnailInfo::class
    ],
    version = 14
)
abstract class CalverelManagerDatabase : RoomDatabase() {

    companion object {
        /**
         * Volatile so that a thread on the unlocked fast path sees the instance only after it has
         * been fully assigned.
         */
        @Volatile
        private var instance: CalverelManagerDatabase? = null
        const val DATABASE_NAME = "device-manager.db"

        /**
         * 获取设备数据库实例。
         *
         * @param context 上下文。
         * @return CalverelManagerDatabase数据库的实例。
         */
        fun getDatabase(context: Context): CalverelManagerDatabase {
            // Double-checked locking: the second null check inside the lock stops two threads that
            // both saw null from building two databases.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    CalverelManagerDatabase::class.java,
                    DATABASE_NAME
                )
                    .addMigrations(Migration_2_3)
                    .addMigrations(Migration_6_7)
                    .addMigrations(Migration_8_9)
                    .addMigrations(Migration_12_13)
                    .addMigrations(Migration_13_14)
                    .allowMainThreadQueries()  // 允许主线程查询
                    .setQueryCallback({ sqlQuery, bindArgs ->
                        val logMessage = try {
                            // 将SQL语句中的占位符（?）替换为实际值
                            String.format(sqlQuery.replace("?", "%s"), *bindArgs.toTypedArray())
                        } catch (e: Exception) {
                            // 如果格式化失败，仍然输出原始查询和参数
                            "query: $sqlQuery bindArgs: $bindArgs"
                        }
                        // Bind values replace each ? in order, e.g. 'SELECT * FROM T WHERE id = ?'
                        // with [7] logs 'SELECT * FROM T WHERE id = 7'. A literal % in the SQL, or
                        // too few values, makes format throw, so the raw form is logged instead.
                        // The context used is the one passed to the building call.
                        LogManager.getOrCreate(context).logDatabase(DATABASE_NAME, logMessage)
                    }, Executors.newSingleThreadExecutor())

                    .build()
                    .also { instance = it } // 设置静态变量
            }
        }
    }

    abstract fun getConnectInfoDao(): CalverelConnectInfoDao

    abstract fun getFWVersionInfoDao(): FwVersionInfoDao


    abstract fun getFileManagerInfoDao(): FileManagerInfoDao

    abstract fun getFolderInfoDao(): FolderInfoDao

    abstract fun getFileThumbnailDao(): FileThumbnailDao

}
