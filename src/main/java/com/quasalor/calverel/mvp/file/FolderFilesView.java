/*
 * Lets a presenter hand a list of folder entries to the screen in one call.
 */
package com.quasalor.calverel.mvp.file;

import com.lornenex.calverel.app.core.mvp.MvpView;
import com.lornenex.calverel.app.device.bean.FolderInfo;

import java.util.List;

public interface FolderFilesView extends MvpView {
    void showFolderList(@org.jetbrains.annotations.NotNull List<FolderInfo> videoFolders);
}
