/*
 * Declares Room queries over calverel_menu_option_info that find a command's options for a device
 * model and camera tag. The list queries filter by version, and the single-row queries pick one
 * option by its _INDEX.
 */
package app.device.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface CalverelMenuOptionDao {
    @NotNull
    @Query("select * from calverel_menu_option_info where CMD_ID=:cmdId and DEVICE_MODEL=:deviceModel AND CAMERA_TAG=:cameraTag AND VERSION<=:version AND VERSION != 'NONE'")
    List<CalverelMenuOptionInfo> getOptions(int cmdId, @NotNull String deviceModel, @NotNull String cameraTag, @NotNull String version);
    /**
     * Returns null when no row matches. cameraTag is nullable here, but a null binds SQL NULL, and
     * CAMERA_TAG = NULL matches no row.
     */
    @Nullable
    @Query("select * from calverel_menu_option_info where DEVICE_MODEL=:deviceModel and CAMERA_TAG=:cameraTag and CMD_ID=:cmdId and _INDEX=:optionIndex")
    CalverelMenuOptionInfo getOption(@NotNull String deviceModel, @Nullable String cameraTag,int cmdId, @NotNull String optionIndex);

    /**
     * Unlike getOptions, keeps 'NONE' rows and drops 'JP' rows, which getJpOption reads instead.
     */
    @NotNull
    @Query("select * from calverel_menu_option_info where CMD_ID=:cmdId and DEVICE_MODEL=:deviceModel AND CAMERA_TAG=:cameraTag AND (VERSION<=:version OR VERSION='NONE') AND VERSION!='JP'")
    List<CalverelMenuOptionInfo> getOptionsIncludingNone(int cmdId, @NotNull String deviceModel, @NotNull String cameraTag, @NotNull String version);
    @Nullable
    @Query("select * from calverel_menu_option_info where DEVICE_MODEL=:deviceModel and CAMERA_TAG=:cameraTag and CMD_ID=:cmdId and _INDEX=:optionIndex AND VERSION='JP'")
    CalverelMenuOptionInfo getJpOption(@NotNull String deviceModel, @Nullable String cameraTag,int cmdId, @NotNull String optionIndex);

    /**
     * :version >= VERSION is the same test as VERSION <= :version in getOptions.
     */
    @Nullable
    @Query("select * from calverel_menu_option_info where DEVICE_MODEL=:deviceModel and CAMERA_TAG=:cameraTag and CMD_ID=:cmdId and _INDEX=:optionIndex and :version>= VERSION AND VERSION != 'NONE'")
    CalverelMenuOptionInfo getOptionForVersion(@NotNull String deviceModel, @Nullable String cameraTag,int cmdId, @NotNull String optionIndex,@NotNull String version);
}
