/*
 * Each instance serves one prepare. initVideoPlayer creates the underlying player, wires its
 * events to the Callback and starts preparing asynchronously. The other calls act on that player
 * until release ends it.
 */
package com.lornenex.video.player.factory;

import android.content.Context;
import android.view.Surface;

import com.lornenex.player.model.VideoOptionModel;
import com.lornenex.player.model.YQModel;

import java.util.List;

/**
 * One playback engine behind YQVideoManager. Its events go to the Callback on the main thread.
 */
public interface IPlayerManager {

    interface Callback {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }

    /**
     * A failure to set the source is reported through callback.onError within this call rather
     * than thrown.
     */
    void initVideoPlayer(Context context, YQModel model, List<VideoOptionModel> optionModelList, Callback callback);

    void setDisplay(Surface surface);

    void releaseSurface();

    void setNeedMute(boolean needMute);

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void release();
}
