package app.device.api;

import a8.l_2;

import com.lornenex.calverel.app.device.bean.FolderInfo;
import com.lornenex.calverel.app.device.bean.FolderResConfig;

import java.util.List;

import q2.q2_2;

import r1.i0_2;

/**
 * Folder records; getFolderListObs and loadFoldersObs both take a deviceId and return the same
 * wrapped list type.
 */
public interface FolderApi {
    @l_2
    List<FolderInfo> getFolders();

    @l_2
    i0_2<List<FolderInfo>> getFolderListObs(long deviceId);

    @l_2
    FolderResConfig getFolderResConfig();

    @l_2
    FolderInfo getFolder(long folderId);

    @l_2
    i0_2<q2_2> clearFolders();

    @l_2
    FolderInfo addFolder(@l_2 FolderInfo folder);

    @l_2
    i0_2<List<FolderInfo>> loadFoldersObs(long deviceId);
}
