package app.videostate

import com.lornenex.calverel.bean.VideoTrackInfo

/**
 * The stored GPS points of the phone's videos.
 */
interface TrackApi {
    fun saveTracks(trackList: MutableList<VideoTrackInfo>): MutableList<VideoTrackInfo>

    fun deleteByVideoId(videoId: Long)

    fun deleteAll()

    fun getTrackListById(id: Long): MutableList<VideoTrackInfo>
}
