/*
 * Each instance owns one IjkMediaPlayer. initVideoPlayer creates it with the options, wires every
 * event to the Callback, sets looping and the source, then starts preparing asynchronously. The
 * other calls act on that player, and after release has cleared it they do nothing or answer false
 * or 0. Of the model, only the URL and the looping flag are used.
 */
package com.lornenex.video.player.factory;

import android.content.Context;
import android.view.Surface;

import com.lornenex.player.model.VideoOptionModel;
import com.lornenex.player.model.YQModel;

import java.io.IOException;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Engine on ijkplayer; the option list is handed to the player before it prepares.
 */
public class IjkPlayerManager implements IPlayerManager {

    /**
     * The native log level applied as each player is created. setLogLevel changes only what later
     * createPlayer calls apply.
     */
    private static int sLogLevel = 6;

    protected IMediaPlayer mediaPlayer;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    /**
     * Options reach the player before any source is set, because initVideoPlayer calls this first.
     * An option whose value type is VALUE_TYPE_INT is set as a number and any other as a string; a
     * null list sets none. The method is protected, so a subclass can build the player
     * differently.
     */
    protected IMediaPlayer createPlayer(List<VideoOptionModel> optionModelList) {
        IjkMediaPlayer player = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(sLogLevel);
        if (optionModelList != null) {
            for (VideoOptionModel option : optionModelList) {
                if (option.getValueType() == VideoOptionModel.VALUE_TYPE_INT) {
                    player.setOption(option.getCategory(), option.getName(), option.getValueInt());
                } else {
                    player.setOption(option.getCategory(), option.getName(), option.getValueString());
                }
            }
        }
        return player;
    }

    @Override
    public void initVideoPlayer(Context context, YQModel model, List<VideoOptionModel> optionModelList, Callback callback) {
        mediaPlayer = createPlayer(optionModelList);
        mediaPlayer.setOnPreparedListener(mp -> callback.onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> callback.onCompletion());
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> callback.onBufferingUpdate(percent));
        mediaPlayer.setOnSeekCompleteListener(mp -> callback.onSeekComplete());
        // Returning true tells the player the error was handled.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            callback.onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            callback.onInfo(what, extra);
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) ->
                callback.onVideoSizeChanged(width, height, sarNum, sarDen));
        mediaPlayer.setLooping(model.isLooping());
        // If the source cannot be set, the error goes to the callback at once and prepareAsync is
        // skipped. mediaPlayer stays set, so release still frees it.
        try {
            mediaPlayer.setDataSource(model.getUrl());
        } catch (IOException e) {
            callback.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void releaseSurface() {
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) {
            // Mute sets both channels to 0, and unmute sets them to 1, which is full volume.
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        // Always 0. YQVideoManager.getBufferedPercentage falls back on the percentage seen in
        // onBufferingUpdate.
        return 0;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Clearing the field turns a second release, and any later call, into a no-op.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
