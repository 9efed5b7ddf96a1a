/*
 * Keeps per-file video parse state in the shared parse database and fetches its DAO lazily on
 * first call. Lookups by name or id never return null; a missing row yields a freshly built
 * default info.
 */
package app.videostate

import app.database.dao.VideoParseStateDao
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.bean.VideoParseStateInfo
import com.lornenex.calverel.db.VideoParseDatabase

class VideoParseRepository(builder: NetDelegate.Builder) : NetDelegate(builder), VideoParseApi {

    private object DaoProvider : () -> VideoParseStateDao {
        override fun invoke(): VideoParseStateDao = VideoParseDatabase.getInstance().videoParseStateDao()
    }

    override fun deleteByName(fileName: String) {
        dao().deleteByName(fileName)
    }

    /**
     * Declared below a method, yet initialized at construction, so dao() is ready before any
     * method runs.
     */
    private val dbLazy = lazy(DaoProvider)

    fun dao() = dbLazy.value

    override fun deleteAll() {
        dao().deleteAll()
    }

    override fun getByName(name: String?): VideoParseStateInfo {
        return dao().getByName(name) ?: VideoParseStateInfo()
    }

    /**
     * Reads the row back by name after the insert, so the result is the stored row rather than the
     * argument; if none is found, a default info comes back.
     */
    override fun saveAndReload(parseStateInfo: VideoParseStateInfo): VideoParseStateInfo {
        dao().insert(parseStateInfo)
        return getByName(parseStateInfo.name)
    }

    override fun save(parseStateInfo: VideoParseStateInfo): VideoParseStateInfo {
        dao().insert(parseStateInfo)
        return parseStateInfo
    }

    override fun getById(id: Long): VideoParseStateInfo {
        return dao().getById(id) ?: VideoParseStateInfo()
    }
}
