/*
 * Keeps one Room database of command, command-device and menu records, seeded by copying the
 * bundled asset of the same name when no database file exists yet. Any schema version change drops
 * and recreates the tables instead of migrating, so stored rows are lost. closeDatabase and
 * getDatabase lock the same companion monitor. Closing shuts the connection and its log executor
 * and clears the instance, and the next getDatabase builds a new database with a new executor.
 */
package com.lornenex.calverel.app.device.db

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lornenex.calverel.app.core.utils.LogManager
import com.lornenex.calverel.app.device.bean.CmdDeviceInfo
import com.lornenex.calverel.app.device.bean.CmdInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo
import app.device.dao.CmdDao
import app.device.dao.CmdDeviceDao
import app.device.dao.CalverelMenuOptionDao
import app.device.dao.MenuDao
import app.device.dao.MenuSetInfoDao
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@Database(
    entities = [CmdInfo::class,
        CmdDeviceInfo::class,
        CalverelMenuInfo::class,
        CalverelMenuOptionInfo::class,
        CalverelMenuSetInfo::class
    ],
    version = 2
)
 abstract class DeviceCmdInfoDatabase : RoomDatabase() {

    companion object {

        @Volatile
        private var instance: DeviceCmdInfoDatabase? = null
        const val DATABASE_NAME = "device-cmd-manager.db"
       const val DATABASE_NAME_ALIAS = DATABASE_NAME

        // 创建一个共享的Executor实例; closeDatabase shuts it down, so each new database gets its own
        private var queryExecutor = Executors.newSingleThreadExecutor()


        /**
         * 关闭数据库
         */
        fun closeDatabase() {
            synchronized(this) {
                try {
                    // 1. 关闭数据库连接
                    instance?.let { db ->
                        if (db.isOpen) {
                            db.close()
                        }
                    }

                    // 2. 等待所有进行中的查询完成
                    queryExecutor.shutdown()
                    // After shutdown, queued log callbacks still run; if they have not finished
                    // within one second, or the wait is interrupted, shutdownNow discards the
                    // queue and interrupts the running callback.
                    try {
                        // 最多等待1秒
                        if (!queryExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                            queryExecutor.shutdownNow()
                        }
                    } catch (e: InterruptedException) {
                        queryExecutor.shutdownNow()
                    }
                } catch (e: Exception) {
                    // Failures are only logged, and finally still clears instance, so the next
                    // getDatabase call rebuilds rather than returning a closed database.
                    Log.e("Database", "Error closing database", e)
                } finally {
                    // 3. 清理资源
                    instance = null
                }
            }
        }



        /**
         * 获取设备数据库实例。
         *
         * @param context 上下文。
         * @return DeviceCmdInfoDatabase数据库的实例。
         */
        fun getDatabase(context: Context): DeviceCmdInfoDatabase {
            // The volatile is read once, so the null check and the return use the same value even
            // if closeDatabase clears it meanwhile.
            val database = instance
            if (database == null) {
                synchronized(this) {
                    // Rechecked under the lock to return a database another thread built while
                    // this one waited.
                    instance?.let { return it }

                    // createFromAsset copies the asset file only when no database file exists; an
                    // existing file is opened as it is.
                    val dbEntity = Room.databaseBuilder(
                        context.applicationContext,
                        DeviceCmdInfoDatabase::class.java,
                        DATABASE_NAME
                    )
                        .createFromAsset(DATABASE_NAME)
                        .allowMainThreadQueries()  // 允许主线程查询
                        .fallbackToDestructiveMigration() // 允许数据库破坏性迁移
                        .setQueryCallback({ sqlQuery, bindArgs ->
                            val logMessage = try {
                                // 将SQL语句中的占位符（?）替换为实际值
                                String.format(sqlQuery.replace("?", "%s"), *bindArgs.toTypedArray())
                            } catch (e: Exception) {
                                // 如果格式化失败，仍然输出原始查询和参数
                                "query: $sqlQuery bindArgs: $bindArgs"
                            }
                            // Assigning the new executor to queryExecutor lets closeDatabase wait
                            // on the executor this database actually uses; the logging uses the
                            // context of the building call.
                            LogManager.getOrCreate(context).logDatabase(DATABASE_NAME, logMessage)
                        }, Executors.newSingleThreadExecutor().also { queryExecutor = it })
                        .build()
                    instance = dbEntity
                    return dbEntity
                }
            }
            return database
        }
    }

    abstract fun getCalverelMenuInfoDao(): MenuDao

    abstract fun getCmdInfoDao(): CmdDao

    abstract fun getCalverelMenuOptionInfoDao(): CalverelMenuOptionDao

    abstract fun getCalverelMenuSetInfoDao(): MenuSetInfoDao

    abstract fun getCmdDeviceInfoDao(): CmdDeviceDao
}
