/*
 * The caller stores the video size, the sample aspect ratio and the mode, then calls doMeasure
 * with the measure specs it received and reads back the measured width and height. The view is
 * only held and handed back.
 */
package com.lornenex.calverel.player.utils;

import android.view.View;

/**
 * Measures a render view so the video keeps its aspect ratio inside the space it is given.
 */
public class MeasureHelper {
    /** Fits the whole video into the space (the default). */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    /** Stretches the video over the whole space. */
    public static final int AR_MATCH_PARENT = 3;

    private final View view;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private int measuredWidth;
    private int measuredHeight;

    public MeasureHelper(View view) {
        this.view = view;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Each side starts from View.getDefaultSize: the spec's size for AT_MOST or EXACTLY, or the
     * video's own size for UNSPECIFIED. With a known size and any mode but AR_MATCH_PARENT, one
     * side shrinks to the display ratio, which is width over height times the sample ratio when
     * both of its parts are positive. Example: a 1080 by 1920 space and a 1280 by 720 video give a
     * ratio of 1.78. 1080 is not more than 1920 times 1.78, so the height becomes 1080 / 1.78 =
     * 607 after the int cast.
     */
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio != AR_MATCH_PARENT && videoWidth > 0 && videoHeight > 0) {
            float videoRatio = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                videoRatio = videoRatio * videoSarNum / videoSarDen;
            }
            if (width > height * videoRatio) {
                width = (int) (height * videoRatio);
            } else {
                height = (int) (width / videoRatio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public View getView() {
        return view;
    }
}
