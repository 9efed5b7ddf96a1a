package com.lornenex.calverel.app.device.download;

import io.reactivex.rxjava3.core.Observable;

/**
 * Downloads the files marked for download (FileDownloadImpl); FileDownloadService drives it.
 */
public interface DeviceDownloader {
    /** Emits the number of files to fetch, then fetches them, reporting to the listener. */
    Observable<Integer> download(DownloadListener listener);

    /** Emits the number of files still to download (0 = all done). */
    Observable<Integer> getDownloadProgress();

    /** Stops the running task, resets the files not yet fetched and emits true. */
    Observable<Boolean> isDownloading();

    /** Holds the transfer until resumeDownload. */
    void cancelDownload();

    void resumeDownload();
}
