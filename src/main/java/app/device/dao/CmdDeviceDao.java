/*
 * Declares a Room query that finds the command with a given CMD_KEY that is linked to a device
 * model through the CMD_DEVICE_MANAGER table, yielding null when no such link exists.
 */
package app.device.dao;

import androidx.room.Dao;
import androidx.room.Query;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.device.bean.CmdInfo;

@Dao
public interface CmdDeviceDao {

    @Nullable
    @Query("SELECT CMD_MANAGER._ID, CMD_MANAGER.CMD AS CMD, CMD_MANAGER.CMD_KEY AS CMD_KEY, CMD_MANAGER.DESCRIPTION AS DESCRIPTION FROM CMD_MANAGER JOIN CMD_DEVICE_MANAGER ON CMD_MANAGER._ID = CMD_DEVICE_MANAGER.CMD_ID WHERE CMD_DEVICE_MANAGER.DEVICE_MODEL = :deviceModel AND CMD_MANAGER.CMD_KEY = :cmdKey")
    CmdInfo queryCmd(@NotNull String deviceModel, @NotNull String cmdKey);
}
