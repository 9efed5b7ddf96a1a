/*
 * Caches menu setting rows in CALVEREL_MENU_SET_INFO, read either in full or by CMD. replaceAll
 * swaps the whole list inside one transaction.
 */
package app.device.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo

@Dao
interface MenuSetInfoDao {

    @Insert
    fun insert(setInfo: CalverelMenuSetInfo)

    @Insert
    fun insertAll(setInfo: List<CalverelMenuSetInfo>)

    @Transaction
    fun replaceAll(setInfo: List<CalverelMenuSetInfo>) {
        // If insertAll fails, the transaction rolls back the delete and the old rows remain.
        deleteAll()
        insertAll(setInfo)
    }

    @Query("SELECT * FROM CALVEREL_MENU_SET_INFO")
    fun getAll(): List<CalverelMenuSetInfo>

    @Query("DELETE FROM CALVEREL_MENU_SET_INFO")
    fun deleteAll()

    /**
     * Returns null when no row has this cmd.
     */
    @Query("SELECT * FROM CALVEREL_MENU_SET_INFO WHERE CMD=:cmd")
    fun findByCmd(cmd: String): CalverelMenuSetInfo?

    @Update
    fun update(info: CalverelMenuSetInfo)
}
