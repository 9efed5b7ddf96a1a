package calverel.device;

import a8.l_2;
import a8.m_2;

import android.net.Uri;

import com.lornenex.calverel.app.device.bean.FileInfo;
import com.lornenex.calverel.app.device.bean.FolderInfo;
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo;

import java.util.ArrayList;
import java.util.List;

import q2.q2_2;

import r1.i0_2;

/**
 * File and folder queries; nearly every result is wrapped in i0_2, and results with no value use
 * i0_2<q2_2>.
 */
public interface FileRepository {
    void refresh();

    @l_2
    i0_2<List<FileInfo>> getAllFiles();

    @l_2
    i0_2<List<FileInfo>> getDownloadedFiles();

    @l_2
    i0_2<List<FileInfo>> filterFiles(@l_2 FolderInfo folderInfo, @l_2 ArrayList<String> path);


    @l_2
    i0_2<List<FolderInfo>> getRemoteFolders(@l_2 RemoteFolderInfo remoteFolderInfo);


    @l_2
    i0_2<List<FolderInfo>> getSubFolders(@l_2 FolderInfo folderInfo);

    @l_2
    i0_2<List<FolderInfo>> getParentFolders(@l_2 FolderInfo folderInfo);

    @l_2
    i0_2<List<FileInfo>> getFolderFiles(@l_2 FolderInfo folderInfo);

    @l_2
    i0_2<List<FileInfo>> queryFolderFiles(@l_2 FolderInfo folderInfo);

    @l_2
    i0_2<q2_2> deleteFolder(@l_2 FolderInfo folderInfo);

    @l_2
    i0_2<q2_2> clearFiles();

    @l_2
    i0_2<FileInfo> getLatestFile();

    @l_2
    i0_2<FileInfo> getFirstFile();

    @l_2
    i0_2<FileInfo> getCurrentFile();

    @l_2
    i0_2<FileInfo> getFileByUri(@m_2 Uri uri);

    @l_2
    i0_2<FileInfo> getFileByName(@l_2 String filename);

    /**
     * current is passed as a long; folders are selected by time.
     */
    @l_2
    i0_2<List<FolderInfo>> getFoldersByTime(long current);

    @l_2
    i0_2<FileInfo> moveFile(@l_2 FolderInfo folderInfo, @m_2 FileInfo from);

    /**
     * Takes the files and a count as two separate arguments.
     */
    @l_2
    i0_2<q2_2> deleteFiles(@m_2 List<FileInfo> fileInfo, int count);

    /**
     * Returns an ArrayList directly, unlike the other lookups, which are wrapped in i0_2.
     */
    @l_2
    ArrayList<String> getFilePaths(@l_2 FolderInfo folderInfo);

    @l_2
    i0_2<Long> getTotalSize();
}
