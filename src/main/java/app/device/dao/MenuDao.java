/*
 * Declares the Room queries for a device model's menus: top-level entries (MENU_LEVEL 1) joined
 * with their command id, command and key; second-level entries (MENU_LEVEL 2) under a given
 * parent; and the menu row for one command and model. Both list queries keep rows whose VERSION is
 * at most the given version, and also keep rows whose VERSION is exactly 'NONE', whatever version
 * is passed.
 */
package app.device.dao;

import androidx.room.Dao;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.device.bean.CalverelMenuData;
import com.lornenex.calverel.app.device.bean.CalverelMenuInfo;

import java.util.List;

@Dao
public interface MenuDao {

    /**
     * 查询主菜单 - menu数据
     *
     * @param model   设备型号key
     * @param version 固件版本
     */
    @NotNull
    @Query("SELECT CMD_MANAGER._ID AS cmdId,CMD_MANAGER.CMD AS cmd,CMD_MANAGER.CMD_KEY AS cmdKey,CALVEREL_MENU_INFO.VERSION AS version,CALVEREL_MENU_INFO.GROUP_TAG AS groupTag,CALVEREL_MENU_INFO.CONTENT AS content FROM CMD_MANAGER JOIN CALVEREL_MENU_INFO ON CMD_MANAGER._ID = CALVEREL_MENU_INFO.CMD_ID WHERE CALVEREL_MENU_INFO.DEVICE_MODEL =:model AND CALVEREL_MENU_INFO.MENU_LEVEL = 1 AND (CALVEREL_MENU_INFO.VERSION<=:version OR CALVEREL_MENU_INFO.VERSION='NONE')")
    List<CalverelMenuData> getMenuData(@NotNull String model, @NotNull String version);

    /**
     * 查询所有列表item
     *
     * @param model    设备型号key
     * @param parentId 主菜单ID
     */
    @NotNull
    @Query("SELECT * FROM CALVEREL_MENU_INFO WHERE DEVICE_MODEL=:model AND MENU_LEVEL=2 AND PARENT_ID=:parentId AND (CALVEREL_MENU_INFO.VERSION<=:version OR CALVEREL_MENU_INFO.VERSION='NONE')")
    List<CalverelMenuInfo> getSubMenus(@NotNull String model, int parentId, @NotNull String version);

    /**
     * Looks up a menu row by command id and model alone, with no level or version filter; if
     * several rows match, only the first one found is returned.
     */
    @NotNull
    @Query("SELECT * FROM CALVEREL_MENU_INFO WHERE CMD_ID=:cmdId AND DEVICE_MODEL=:model")
    CalverelMenuInfo getMenuInfo(int cmdId, @NotNull String model);
}
