/*
 * Declares Room read queries on the cmd_manager table, returning every row as a CmdInfo list or
 * the row matching a given _ID.
 */
package app.device.dao;

import androidx.room.Dao;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.device.bean.CmdInfo;

import java.util.List;

@Dao
public interface CmdDao {
    /**
     * 查询所有Cmd
     */
    @NotNull
    @Query("select * from cmd_manager")
    List<CmdInfo> getAll();

    @NotNull
    @Query("SELECT * FROM CMD_MANAGER WHERE _ID=:cmdId")
    CmdInfo getById(int cmdId);
}
