package app.videostate

import com.lornenex.calverel.bean.VideoParseStateInfo

/**
 * The stored parse state of the phone's videos, one row per video name.
 */
interface VideoParseApi {
    fun deleteByName(fileName: String)

    fun deleteAll()

    fun getByName(name: String?): VideoParseStateInfo

    fun saveAndReload(parseStateInfo: VideoParseStateInfo): VideoParseStateInfo

    fun save(parseStateInfo: VideoParseStateInfo): VideoParseStateInfo

    fun getById(id: Long): VideoParseStateInfo
}
