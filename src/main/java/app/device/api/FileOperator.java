/*
 * Declares file operations: a synchronous detail lookup, thumbnail loading as a per-file
 * Observable or for a list through a callback, cancelling loads, reporting an image load result,
 * and preloading. The interface itself fixes no call order between these methods.
 */
package app.device.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lornenex.calverel.app.device.bean.FileInfo;
import com.lornenex.calverel.app.device.bean.FolderInfo;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

public interface FileOperator {

    @NotNull
    FileInfo getFileDetail(@NotNull FileInfo fileInfo);

    void notifyImageLoadResult(@Nullable FileInfo file, boolean selected);

    @NotNull
    Observable<FileInfo> loadFileThumbnailObs(@NotNull FileInfo media);

    void cancelLoad();

    /**
     * The callback is a Kotlin Function2 returning Unit, so a Java lambda passed here must end by
     * returning Unit.INSTANCE.
     */
    void loadThumbnail(@NotNull List<FileInfo> files, @NotNull Function2<? super FileInfo, ? super Boolean, Unit> callback);

    /**
     * src carries Nullable while dst carries NotNull; process passes through as a plain int.
     */
    void preload(@Nullable FolderInfo src, @NotNull FileInfo dst, int process);
}
