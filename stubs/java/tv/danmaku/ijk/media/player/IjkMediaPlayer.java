// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native, not served): decodes nothing; reads the duration and size with ffprobe, then reports prepared (or an error), a playing clock, seeks and the end.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

/**
 * Decodes and renders nothing, unlike ijkplayer: playback is a clock on the main looper built from
 * basePosition and startedAt, and preparing reads only the duration and size with ffprobe.
 */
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
    private volatile boolean released;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private final Runnable endTask = this::reachEnd;

    /**
     * Does nothing here, while ijkplayer sets its native log level.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Both overloads drop the option here, while ijkplayer hands options to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    /**
     * Reads the source's duration and size with Debian's ffprobe (package ffmpeg) on a thread of its
     * own, as the native player opens it: a file or URL that cannot be opened is reported as an
     * error (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO), otherwise the size and prepared follow.
     */
    @Override
    public void prepareAsync() {
        final String source = path;
        new Thread(() -> {
            long[] info = probe(source);
            handler.post(() -> {
                if (released) {
                    return;
                }
                if (info == null) {
                    if (onError != null) {
                        onError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                duration = info[0];
                if (onVideoSizeChanged != null && info[1] > 0 && info[2] > 0) {
                    onVideoSizeChanged.onVideoSizeChanged(this, (int) info[1], (int) info[2], 1, 1);
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared(this);
                }
            });
        }, "ijk-prepare").start();
    }

    /** {duration ms, width, height}, or null when ffprobe cannot open the source. */
    private static long[] probe(String source) {
        if (source == null) {
            return null;
        }
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "format=duration:stream=width,height",
                    "-of", "default=noprint_wrappers=1", source).redirectErrorStream(true).start();
            p.getOutputStream().close();
            long[] info = new long[3];
            boolean hasDuration = false;
            try (java.io.BufferedReader reader = new java.io.BufferedReader(
                    new java.io.InputStreamReader(p.getInputStream(), java.nio.charset.StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        if (line.startsWith("duration=")) {
                            info[0] = Math.round(Double.parseDouble(line.substring(9)) * 1000);
                            hasDuration = true;
                        } else if (line.startsWith("width=")) {
                            info[1] = Long.parseLong(line.substring(6));
                        } else if (line.startsWith("height=")) {
                            info[2] = Long.parseLong(line.substring(7));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            return p.waitFor() == 0 && hasDuration ? info : null;
        } catch (Exception e) {
            return null;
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
        released = true;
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

    /**
     * Always 0 here, as is the height below, even after onVideoSizeChanged reported a size,
     * whereas ijkplayer returns the decoded video's size.
     */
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

    /**
     * The surface and, below, the volume are ignored here, while ijkplayer renders to the surface
     * and applies the volume.
     */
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

    /** It decodes and buffers nothing, so it has no info or buffering events to report. */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }
}
