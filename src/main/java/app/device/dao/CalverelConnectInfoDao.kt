/*
 * Stores connection records in the CalverelConnectInfo table and finds them by ssid or by newest
 * createTime. replace() empties the table before inserting, so afterwards exactly one record
 * remains.
 */
package app.device.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo

@Dao
interface CalverelConnectInfoDao {

    @Insert
    fun insert(connectInfo: CalverelConnectInfo)

    /**
     * Delete and insert run in one transaction, so a failed insert rolls back the delete and the
     * previous rows stay.
     */
    @Transaction
    fun replace(connectInfo: CalverelConnectInfo) {
        deleteAll()
        insert(connectInfo)
    }

    @Update
    fun update(connectInfo: CalverelConnectInfo)

    @Delete
    fun delete(connectInfo: CalverelConnectInfo)

    @Query("delete from CalverelConnectInfo")
    fun deleteAll()

    @Query("delete from CalverelConnectInfo where ssid=:ssid")
    fun deleteBySsid(ssid: String)

    /**
     * Returns null when no row has this ssid.
     */
    @Query("select * from CalverelConnectInfo where ssid=:ssid")
    fun findBySsid(ssid: String): CalverelConnectInfo?

    @Query("select * from CalverelConnectInfo ORDER BY createTime DESC LIMIT 1")
    fun findLatest(): CalverelConnectInfo?

    @Query("select count(*) from CalverelConnectInfo where ssid=:ssid")
    fun countBySsid(ssid: String): Int
}
