/*
 * Opens one shared Room database for video parse states and their track points. It is built from
 * the application context on the first getInstance call and reused after that.
 */
package com.lornenex.calverel.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.dao.VideoParseStateDao
import app.database.dao.VideoTrackDao
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.bean.VideoParseStateInfo
import com.lornenex.calverel.bean.VideoTrackInfo

/**
 * The GPS tracks parsed from videos and each video's parse state (one instance per process).
 */
@Database(entities = [VideoParseStateInfo::class, VideoTrackInfo::class], version = 1)
abstract class VideoParseDatabase : RoomDatabase() {
    abstract fun videoTrackDao(): VideoTrackDao

    abstract fun videoParseStateDao(): VideoParseStateDao

    companion object {
        const val DATABASE_NAME = "video-parse.db"

        @Volatile
        private var instance: VideoParseDatabase? = null

        /**
         * Creation is double-checked under the companion lock, with the volatile field, so two
         * first callers cannot build two databases.
         */
        fun getInstance(): VideoParseDatabase = instance ?: synchronized(this) {
            // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing its
            // exception.
            instance ?: Room.databaseBuilder(BaseUtils.context, VideoParseDatabase::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
