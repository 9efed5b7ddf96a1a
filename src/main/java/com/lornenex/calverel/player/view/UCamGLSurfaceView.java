/*
 * A GLSurfaceView that shows YUV frames through a UcamRender and sizes itself from the video.
 * Frames pushed by setYUVData go to the renderer, followed by a redraw request. Video size, sample
 * aspect and aspect-ratio settings are stored in a MeasureHelper, which onMeasure then reads. The
 * render-callback and rotation methods of IRenderView do nothing.
 */
package com.lornenex.calverel.player.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.lornenex.calverel.player.utils.IRenderView;
import com.lornenex.calverel.player.utils.MeasureHelper;

public class UCamGLSurfaceView extends GLSurfaceView implements IRenderView {
    private MeasureHelper mMeasureHelper;
    private final UcamRender ucamRender;

    public UCamGLSurfaceView(Context context) {
        this(context, null);
    }

    public UCamGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置版本
        setEGLContextClientVersion(2);
        //自定义render
        ucamRender = new UcamRender(context);
        // setEGLContextClientVersion only takes effect before setRenderer, so the renderer gets an
        // OpenGL ES 2.0 context; setRenderer may be called only once.
        setRenderer(ucamRender);
        //设置render 模式
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        init();
    }

    private void init() {
        mMeasureHelper = new MeasureHelper(this);
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper combines the measure specs with the stored video size and ratios; View
        // requires setMeasuredDimension here or measuring throws.
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Zero or negative parts are ignored, so an unknown ratio keeps the previous one and
        // triggers no layout.
        if (videoSarNum > 0 && videoSarDen > 0) {
            mMeasureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            // Fixing the surface buffer at the video size, for example 1280x720, lets the system
            // scale it to whatever size onMeasure chose.
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {

    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoRotation(int degrees) {

    }

    /**
     * With RENDERMODE_WHEN_DIRTY the renderer draws only after requestRender, so each new frame
     * must be followed by this request.
     */
    public void setYUVData(int width, int height, byte[] y, byte[] u, byte[] v) {
        if (ucamRender != null) {
            ucamRender.setYUVRenderData(width, height, y, u, v);
            requestRender();//请求刷新
        }
    }
}
