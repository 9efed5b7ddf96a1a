/*
 * prepare releases any previous engine, creates a new one through PlayerFactory, and hands it a
 * YQModel, the option list and this manager as callback. Start, pause, seek and the position
 * queries then go to that engine, and answer false or 0 when there is none. Engine events arrive
 * through the Callback methods, which switch to the main thread, store the buffer percentage and
 * video size there, and then notify the listener. The listener is a single slot, and events that
 * fire while it is null are dropped. initContext belongs before the first prepare, because the
 * engine receives the stored context.
 */
package com.lornenex.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.lornenex.player.model.VideoOptionModel;
import com.lornenex.player.model.YQModel;
import com.lornenex.video.player.factory.IPlayerManager;
import com.lornenex.video.player.factory.PlayerFactory;
import com.lornenex.video.player.listener.YQMediaPlayerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one shared player: builds the engine PlayerFactory names on each prepare and hands its
 * events, on the main thread, to the view that currently listens.
 */
public class YQVideoManager implements IPlayerManager.Callback {

    /** ijk's info code for a rotation change; its extra is the angle. */
    private static final int ROTATE_INFO_FLAG = 10001;

    /**
     * Created on the first call to instance; the synchronized method keeps two threads from each
     * creating one.
     */
    private static YQVideoManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private YQMediaPlayerListener listener;
    private IPlayerManager player;
    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private boolean needMute;
    private int currentVideoWidth;
    private int currentVideoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int bufferPoint;

    public static synchronized YQVideoManager instance() {
        if (sInstance == null) {
            sInstance = new YQVideoManager();
        }
        return sInstance;
    }

    /** Ends the current playback: its listener completes, then the engine is released. */
    public static void releaseAllVideos() {
        // The listener hears onCompletion before the engine is released, and it stays set
        // afterwards.
        YQVideoManager manager = instance();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public void initContext(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public YQMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(YQMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed,
                        boolean cache, File cachePath, String overrideExtension) {
        // The old engine is released first and the size and buffer values are cleared, so numbers
        // from the previous video don't reach the new one. The stored mute flag then goes to the
        // new engine, so a setNeedMute call made before prepare still holds.
        releaseMediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        bufferPoint = 0;
        player = PlayerFactory.getPlayManager();
        player.initVideoPlayer(context, new YQModel(url, mapHeadData, loop, speed, cache, cachePath, overrideExtension),
                optionModelList, this);
        player.setNeedMute(needMute);
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        // Takes the larger of the last percentage seen by onBufferingUpdate and the engine's own
        // answer. IjkPlayerManager always answers 0, so there the callback value decides. Example:
        // 40 from the callback and 35 from the engine gives 40.
        return player != null ? Math.max(bufferPoint, player.getBufferedPercentage()) : 0;
    }

    public int getVideoSarNum() {
        return videoSarNum;
    }

    public int getVideoSarDen() {
        return videoSarDen;
    }

    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    public void setCurrentVideoWidth(int currentVideoWidth) {
        this.currentVideoWidth = currentVideoWidth;
    }

    public void setCurrentVideoHeight(int currentVideoHeight) {
        this.currentVideoHeight = currentVideoHeight;
    }

    public int getRotateInfoFlag() {
        return ROTATE_INFO_FLAG;
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void releaseSurface(Surface surface) {
        if (player != null) {
            player.releaseSurface();
        }
        if (surface != null) {
            surface.release();
        }
    }

    public void setDisplay(Surface surface) {
        if (player != null) {
            player.setDisplay(surface);
        }
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (player != null) {
            player.setNeedMute(needMute);
        }
    }

    private void post(Runnable event) {
        // Runs the event at once when already on the main thread, and posts it there otherwise.
        // Either way, listener calls and the field writes below happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.run();
        } else {
            mainHandler.post(event);
        }
    }

    @Override
    public void onPrepared() {
        post(() -> {
            if (listener != null) listener.onPrepared();
        });
    }

    @Override
    public void onCompletion() {
        post(() -> {
            // The engine's end of playback reaches the listener as onAutoCompletion. This keeps it
            // apart from the onCompletion that releaseAllVideos sends.
            if (listener != null) listener.onAutoCompletion();
        });
    }

    @Override
    public void onBufferingUpdate(int percent) {
        post(() -> {
            bufferPoint = percent;
            if (listener != null) listener.onBufferingUpdate(percent);
        });
    }

    @Override
    public void onSeekComplete() {
        post(() -> {
            if (listener != null) listener.onSeekComplete();
        });
    }

    @Override
    public void onError(int what, int extra) {
        post(() -> {
            if (listener != null) listener.onError(what, extra);
        });
    }

    @Override
    public void onInfo(int what, int extra) {
        post(() -> {
            if (listener != null) listener.onInfo(what, extra);
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        post(() -> {
            // The size is stored before the listener hears of the change, so the listener can read
            // it back through the getters.
            currentVideoWidth = width;
            currentVideoHeight = height;
            videoSarNum = sarNum;
            videoSarDen = sarDen;
            if (listener != null) listener.onVideoSizeChanged();
        });
    }
}
