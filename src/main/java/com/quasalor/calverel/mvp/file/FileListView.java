/*
 * Callback contract between a file-list presenter and its screen, covering loading toggles,
 * loaded, deleted and removed files, an empty-data signal, item clicks and a query for the current
 * selection. The nested helper lets a caller invoke onRemoveList without giving isRefresh.
 */
package com.quasalor.calverel.mvp.file;

import com.lornenex.calverel.app.core.mvp.MvpView;
import com.lornenex.calverel.app.device.bean.FileInfo;

import java.util.List;

public interface FileListView extends MvpView {
    void showLoading();
    void hideLoading();
    void onFileDeleted(@org.jetbrains.annotations.NotNull FileInfo file);

    void onRemoveList(@org.jetbrains.annotations.NotNull List<FileInfo> files, boolean isRefresh);
    void onDataEmpty();

    /**
     * Unlike every other method here, this one returns data to the presenter instead of receiving
     * it.
     */
    @org.jetbrains.annotations.NotNull
    List<FileInfo> getSelectedFiles();
    void onItemClick(@org.jetbrains.annotations.NotNull FileInfo fileInfo, int position);

    void onFileListLoaded(@org.jetbrains.annotations.NotNull List<FileInfo> allFile);
    void onLoadFinished();

    // onRemoveList 的默认参数调用（isRefresh 默认为 true）
    final class FileListViewKt {
        /**
         * Bit 2 of mask marks isRefresh as left out and forces it to true. For example, mask 2
         * with false passed still calls onRemoveList(files, true), while mask 0 keeps the value
         * that was passed. A non-null handler is rejected with an exception before any call is
         * made.
         */
        public static void removeListDefault(FileListView $this, List files, boolean isRefresh, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onRemoveList");
            }
            if ((mask & 2) != 0) isRefresh = true;
            $this.onRemoveList(files, isRefresh);
        }
    }
}
