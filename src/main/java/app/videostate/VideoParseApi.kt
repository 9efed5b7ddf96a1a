package app.videostate

import com.lornenex.calverel.bean.VideoParseStateInfo

/**
 * The parse state of each video's GPS track (VideoParseRepository).
 */
interface VideoParseApi {
    fun deleteByName(fileName: String)

    fun deleteAll()

    fun getByName(name: String?): VideoParseStateInfo

    fun saveAndReload(parseStateInfo: VideoParseStateInfo): VideoParseStateInfo

    fun save(parseStateInfo: VideoParseStateInfo): VideoParseStateInfo

    fun getById(id: Long): VideoParseStateInfo
}
