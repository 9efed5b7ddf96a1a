package com.lornenex.calverel.player.utils;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A view that shows the live video and is sized from the video's size and aspect ratio.
 */
public interface IRenderView {

    View getView();

    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degrees);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(@NonNull IRenderCallback callback);

    void removeRenderCallback(@NonNull IRenderCallback callback);

    interface IRenderCallback {
    }
}
