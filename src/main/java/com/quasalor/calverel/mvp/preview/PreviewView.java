/*
 * Lets a presenter fill a thumbnail list, show one file or a list of files together with an int
 * index, and hide the on-screen controls.
 */
package com.quasalor.calverel.mvp.preview;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;
import com.lornenex.calverel.app.device.bean.FileInfo;

import java.util.List;

public interface PreviewView extends MvpView {
    void showThumbnails(@NotNull List<FileInfo> videoFiles);

    void showPreviewFile(@NotNull FileInfo file, int index);

    void showPreviewList(@NotNull List<FileInfo> items, int index);

    void hideControls();
}
