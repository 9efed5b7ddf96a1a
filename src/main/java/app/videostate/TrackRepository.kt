/*
 * Stores and reads video track rows through a DAO that is taken from the shared parse database on
 * first use; the network delegate base only receives the builder.
 */
package app.videostate

import app.database.dao.VideoTrackDao
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.bean.VideoTrackInfo
import com.lornenex.calverel.db.VideoParseDatabase

class TrackRepository(builder: NetDelegate.Builder) : NetDelegate(builder), TrackApi {
    private object TrackDaoProvider : () -> VideoTrackDao {
        override fun invoke(): VideoTrackDao {
            return VideoParseDatabase.getInstance().videoTrackDao()
        }
    }

    private val dbLazy = lazy(TrackDaoProvider)
    fun dao() = dbLazy.value

    /**
     * An empty list skips the insert but is still returned, as is any non-empty input.
     */
    override fun saveTracks(trackList: MutableList<VideoTrackInfo>): MutableList<VideoTrackInfo> {
        if (!trackList.isEmpty()) {
            dao().insertAll(trackList)
        }
        return trackList
    }

    override fun deleteByVideoId(videoId: Long) {
        dao().deleteByVideoId(videoId)
    }

    override fun deleteAll() {
        dao().deleteAll()
    }

    override fun getTrackListById(id: Long): MutableList<VideoTrackInfo> {
        // A null DAO result becomes a new empty mutable list, so callers never get null.
        return dao().getByVideoId(id) ?: mutableListOf()
    }
}
