/*
 * Each instance owns one Android MediaPlayer. initVideoPlayer creates it, wires every event to the
 * Callback, sets looping and the source, then starts preparing asynchronously. The other calls act
 * on that player, and after release has cleared it they do nothing or answer false or 0. The
 * option list is not read.
 */
package com.lornenex.video.player.factory;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.lornenex.player.model.VideoOptionModel;
import com.lornenex.player.model.YQModel;

import java.util.List;

/**
 * Engine on Android's MediaPlayer. Options are ijk's and do not apply here.
 */
public class SystemPlayerManager implements IPlayerManager {

    private MediaPlayer mediaPlayer;
    /**
     * The last percentage from the buffering callback, which getBufferedPercentage returns; it is
     * 0 until the first update.
     */
    private int bufferedPercent;

    @Override
    public void initVideoPlayer(Context context, YQModel model, List<VideoOptionModel> optionModelList, Callback callback) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> callback.onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> callback.onCompletion());
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferedPercent = percent;
            callback.onBufferingUpdate(percent);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> callback.onSeekComplete());
        // Returning true marks the error as handled, so MediaPlayer does not follow it with a call
        // to the completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            callback.onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            callback.onInfo(what, extra);
            return false;
        });
        // MediaPlayer reports no sample aspect ratio, so 1:1 is passed, which leaves
        // MeasureHelper's ratio unchanged.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> callback.onVideoSizeChanged(width, height, 1, 1));
        try {
            mediaPlayer.setLooping(model.isLooping());
            String url = model.getUrl();
            // A URL with a scheme, such as http or content, is opened as a Uri with the model's
            // headers and the stored context. Any other string, null included, goes in as a file
            // path.
            if (url != null && url.contains("://")) {
                mediaPlayer.setDataSource(context, Uri.parse(url), model.getMapHeadData());
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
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
            // MediaPlayer.seekTo takes int milliseconds, so the long is narrowed, and a value
            // above Integer.MAX_VALUE would wrap.
            mediaPlayer.seekTo((int) time);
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
        return bufferedPercent;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
