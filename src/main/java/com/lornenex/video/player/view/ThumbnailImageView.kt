/*
 * Image view that sizes itself to the largest box with the video's aspect ratio that fits the
 * space it is offered, once setVideoSize has supplied that ratio.
 */
package com.lornenex.video.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class ThumbnailImageView : AppCompatImageView {

    private var mVideoHeight: Int = 0
    private var mVideoWidth: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // A zero dimension means there is no ratio yet, so the full offered size is used, which
        // also avoids dividing by zero below.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            setMeasuredDimension(width, height)
            return
        }

        // Example: in 1080x1920 space with 1920x1080 video, 1920*1920/1080 = 3413 > 1080, so the
        // result is 1080 wide and 1080*1080/1920 = 607 high; integer division truncates.
        if (width < height * mVideoWidth / mVideoHeight)
            setMeasuredDimension(width, mVideoHeight * width / mVideoWidth)
        else
            setMeasuredDimension(mVideoWidth * height / mVideoHeight, height)
    }

    /**
     * The new size takes effect only at the next measure pass, because no relayout is requested
     * here.
     */
    fun setVideoSize(width: Int, height: Int) {
        mVideoWidth = width
        mVideoHeight = height
    }
}
