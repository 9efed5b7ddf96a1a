package app.videostate

import com.lornenex.calverel.bean.VideoTrackInfo

/**
 * The stored GPS track points of videos (TrackRepository).
 */
interface TrackApi {
    fun saveTracks(trackList: MutableList<VideoTrackInfo>): MutableList<VideoTrackInfo>

    fun deleteByVideoId(videoId: Long)

    fun deleteAll()

    fun getTrackListById(id: Long): MutableList<VideoTrackInfo>
}
