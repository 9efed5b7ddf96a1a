/*
 * Lets a presenter show a list of folders and, through a second call that takes the same
 * FolderInfo type, a list of folder files.
 */
package com.quasalor.calverel.mvp.folder;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;
import com.lornenex.calverel.app.device.bean.FolderInfo;

import java.util.List;

public interface FolderView extends MvpView {
    void showFolders(@NotNull List<FolderInfo> items);

    void showFolderFiles(@NotNull List<FolderInfo> items);
}
