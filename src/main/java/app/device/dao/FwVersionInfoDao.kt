/*
 * Keeps firmware version info in CALVEREL_FW_VERSION_INFO. replace() clears the table and inserts
 * in one transaction, so afterwards it holds a single row.
 */
package app.device.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lornenex.calverel.app.device.bean.FWVersionInfo

@Dao
interface FwVersionInfoDao {

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fwVersionInfo: FWVersionInfo)

    @Transaction
    fun replace(fwVersionInfo: FWVersionInfo) {
        deleteAll()
        insert(fwVersionInfo)
    }

    @Query("DELETE FROM CALVEREL_FW_VERSION_INFO")
    fun deleteAll()

    @Query("SELECT * FROM CALVEREL_FW_VERSION_INFO LIMIT 1")
    fun findFirst(): FWVersionInfo

    @Query("SELECT COUNT(*) FROM CALVEREL_FW_VERSION_INFO")
    fun count(): Int
}
