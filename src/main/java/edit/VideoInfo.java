package edit;

/**
 * What the editor needs to know of a video: its length, size and bit rate.
 */
public class VideoInfo {
    private final long duration;
    private final int width;
    private final int height;
    private final long bitrate;

    public VideoInfo(long duration, int width, int height, long bitrate) {
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Bit rate in bits per second. */
    public long getBitrate() {
        return bitrate;
    }

    /** The export bit rate before any resolution choice scales it: the source's own, in bits per second. */
    public double getScale() {
        return bitrate;
    }

    @Override
    public String toString() {
        return "VideoInfo{duration=" + duration + ", width=" + width + ", height=" + height
                + ", bitrate=" + bitrate + '}';
    }
}
