/*
 * Wraps one MediaMetadataRetriever. setDataSource comes first, then metadata and scaled frames are
 * read from it, and release frees it. Each Metadata object reads from that same retriever rather
 * than from a stored copy.
 */
package com.lornenex.video.metadata;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads a video's metadata and frames, from a local path or a camera URL.
 */
public class YqMediaMetadataRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /** The keys the callers read ("video_width", "video_height"). */
    public class Metadata {
        /**
         * Returns null for any other key, for a value the retriever lacks, and for a value that is
         * not a decimal integer.
         */
        public Integer getInt(String key) {
            String value = null;
            if ("video_width".equals(key)) {
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            } else if ("video_height".equals(key)) {
                value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }
            try {
                return value == null ? null : Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public void setDataSource(String path) {
        // HTTP and HTTPS URLs go to the overload that takes a header map, here an empty one, which
        // is the one that opens network sources. Anything else, null included, is passed as a
        // local path.
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            retriever.setDataSource(path, new java.util.HashMap<String, String>());
        } else {
            retriever.setDataSource(path);
        }
    }

    public Metadata getMetadata() {
        return new Metadata();
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, option, width, height);
    }

    public void release() {
        // Any exception from release is swallowed.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
