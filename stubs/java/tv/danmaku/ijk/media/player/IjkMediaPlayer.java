// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native, not served): decodes nothing; reports prepared, a playing clock, seeks and the end.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private long duration;
    private long basePosition;
    private long startedAt = -1;
    private boolean looping;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private final Runnable endTask = this::reachEnd;

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    /** The duration and size come from the file's metadata where it can be read; the rest is a clock. */
    @Override
    public void prepareAsync() {
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null && path.startsWith("http")) {
                retriever.setDataSource(path, new java.util.HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        final int w = width;
        final int h = height;
        handler.post(() -> {
            if (onVideoSizeChanged != null && w > 0 && h > 0) {
                onVideoSizeChanged.onVideoSizeChanged(this, w, h, 1, 1);
            }
            if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
        });
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        }
    }

    @Override
    public void pause() {
        basePosition = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(endTask);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        startedAt = -1;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public void seekTo(long msec) {
        boolean playing = isPlaying();
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = playing ? SystemClock.uptimeMillis() : -1;
        handler.removeCallbacks(endTask);
        if (playing) {
            scheduleEnd();
        }
        handler.post(() -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete(this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        long position = startedAt < 0 ? basePosition : basePosition + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    private void scheduleEnd() {
        if (duration > 0) {
            handler.postDelayed(endTask, Math.max(0, duration - basePosition));
        }
    }

    private void reachEnd() {
        if (looping) {
            basePosition = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        basePosition = duration;
        startedAt = -1;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }
}
