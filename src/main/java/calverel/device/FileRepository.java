/*
 * Declares asynchronous file and folder queries, each returned as an RxJava Observable that
 * callers subscribe to. Folder lookups take a FolderInfo, or a RemoteFolderInfo for remote
 * folders, and return FolderInfo lists that can be passed back into the file, subfolder and parent
 * queries. refresh and getFilePaths are the two synchronous members.
 */
package calverel.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.net.Uri;

import com.lornenex.calverel.app.device.bean.FileInfo;
import com.lornenex.calverel.app.device.bean.FolderInfo;
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

/**
 * File and folder queries; nearly every result is wrapped in Observable, and results with no value use
 * Observable<Unit>.
 */
public interface FileRepository {
    void refresh();

    @NotNull
    Observable<List<FileInfo>> getAllFiles();

    @NotNull
    Observable<List<FileInfo>> getDownloadedFiles();

    @NotNull
    Observable<List<FileInfo>> filterFiles(@NotNull FolderInfo folderInfo, @NotNull ArrayList<String> path);


    @NotNull
    Observable<List<FolderInfo>> getRemoteFolders(@NotNull RemoteFolderInfo remoteFolderInfo);


    @NotNull
    Observable<List<FolderInfo>> getSubFolders(@NotNull FolderInfo folderInfo);

    @NotNull
    Observable<List<FolderInfo>> getParentFolders(@NotNull FolderInfo folderInfo);

    @NotNull
    Observable<List<FileInfo>> getFolderFiles(@NotNull FolderInfo folderInfo);

    @NotNull
    Observable<List<FileInfo>> getFiles(@NotNull FolderInfo folderInfo);

    @NotNull
    Observable<Unit> deleteFolder(@NotNull FolderInfo folderInfo);

    @NotNull
    Observable<Unit> clearFiles();

    @NotNull
    Observable<FileInfo> getLatestFile();

    @NotNull
    Observable<FileInfo> getFirstFile();

    @NotNull
    Observable<FileInfo> getCurrentFile();

    /**
     * The Uri is nullable, so implementations must accept a null argument.
     */
    @NotNull
    Observable<FileInfo> getFileByUri(@Nullable Uri uri);

    @NotNull
    Observable<FileInfo> getFileByName(@NotNull String filename);

    /**
     * Takes a long time value instead of a FolderInfo, unlike the other folder queries.
     */
    @NotNull
    Observable<List<FolderInfo>> getFoldersByTime(long current);

    /**
     * The target folder is required, while the source file may be null.
     */
    @NotNull
    Observable<FileInfo> moveFile(@NotNull FolderInfo folderInfo, @Nullable FileInfo from);

    /**
     * Takes both a nullable list and a separate count; the signature does not tie count to the
     * list size.
     */
    @NotNull
    Observable<Unit> deleteFiles(@Nullable List<FileInfo> fileInfo, int count);

    /**
     * Returns an ArrayList directly, unlike the other lookups, which are wrapped in Observable.
     */
    @NotNull
    ArrayList<String> getFilePaths(@NotNull FolderInfo folderInfo);

    @NotNull
    Observable<Long> getTotalSize();
}
