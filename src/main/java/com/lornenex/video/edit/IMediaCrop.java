/*
 * Editing API that runs an argument list and streams ExecuteProgress reports.
 */
package com.lornenex.video.edit;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public interface IMediaCrop {

    Observable<ExecuteProgress> ffmpegCmd(String[] cmd);

    Observable<ExecuteProgress> trimVideo(List<String> msg);
}
