package com.lornenex.video.metadata;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Reads a video's metadata and frames, from a local path or a camera URL.
 */
public class YqMediaMetadataRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        if (path != null && path.startsWith("http")) {
            retriever.setDataSource(path, new HashMap<>());
        } else {
            retriever.setDataSource(path);
        }
    }

    /** video_width, video_height, rotation and duration (ms), each 0 when unknown. */
    public Bundle getMetadata() {
        Bundle bundle = new Bundle();
        bundle.putInt("video_width", parse(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        bundle.putInt("video_height", parse(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        bundle.putInt("rotation", parse(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        bundle.putInt("duration", parse(MediaMetadataRetriever.METADATA_KEY_DURATION));
        return bundle;
    }

    private int parse(int key) {
        try {
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The frame at timeUs (-1: the retriever's choice) for option, scaled to fit dstWidth x dstHeight. */
    public Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        return retriever.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
