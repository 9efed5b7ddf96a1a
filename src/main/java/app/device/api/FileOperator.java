package app.device.api;

import a8.l_2;
import a8.m_2;

import com.lornenex.calverel.app.device.bean.FileInfo;
import com.lornenex.calverel.app.device.bean.FolderInfo;

import i3.p_2;

import java.util.List;

import q2.q2_2;

import r1.i0_2;

public interface FileOperator {

    @l_2
    FileInfo getFileDetail(@l_2 FileInfo fileInfo);

    void setFileSelected(@m_2 FileInfo file, boolean selected);

    @l_2
    i0_2<FileInfo> loadFileThumbnailObs(@l_2 FileInfo media);

    void cancelLoad();

    /**
     * callback receives each FileInfo with a Boolean; its super bounds also accept callbacks typed
     * on wider parameters.
     */
    void processFiles(@l_2 List<FileInfo> files, @l_2 p_2<? super FileInfo, ? super Boolean, q2_2> callback);

    /**
     * src carries m_2 while dst carries l_2; process passes through as a plain int.
     */
    void moveFile(@m_2 FolderInfo src, @l_2 FileInfo dst, int process);
}
