/*
 * Folder access for all folders or by id, a config lookup, adding and clearing. The two deviceId
 * methods deliver lists as Observables, while getFolders, getFolder and addFolder return their
 * values directly.
 */
package app.device.api;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.device.bean.FolderInfo;
import com.lornenex.calverel.app.device.bean.FolderResConfig;

import java.util.List;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

public interface FolderApi {
    @NotNull
    List<FolderInfo> getFolders();

    @NotNull
    Observable<List<FolderInfo>> getFolderListObs(long deviceId);

    @NotNull
    FolderResConfig getFolderResConfig();

    @NotNull
    FolderInfo getFolder(long folderId);

    @NotNull
    Observable<Unit> clearFolders();

    @NotNull
    FolderInfo addFolder(@NotNull FolderInfo folder);

    @NotNull
    Observable<List<FolderInfo>> loadFoldersObs(long deviceId);
}
