/*
 * Draws a row of evenly spaced dots across a seek bar, centred vertically between the left and
 * right padding. Dots up to targetIndex are drawn red and the rest light grey. setTargetIndex
 * changes the highlighted range and triggers a redraw only when the value changes.
 * setOnSeekBarChangeListener wraps the given listener in an object that forwards each of the three
 * callbacks to it.
 */
package com.quasalor.calverel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class SeekBarWithDots : AppCompatSeekBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private val activePaint: Paint = Paint()
    private val inactivePaint: Paint = Paint()
    /**
     * Read from the display density at construction: 5dp at density 3 is 15px.
     */
    private val dotRadius: Float = dpToPx(5f)
    private var dotCount = 3 // 点的数量
    /**
     * A negative value highlights no dots, and a value of dotCount - 1 or more highlights all of
     * them.
     */
    private var targetIndex = 0
    private var dotColors = IntArray(dotCount) { Color.parseColor("#CCCCCC") } // 默认颜色

    init {
        initPaints()
    }

    fun setTargetIndex(targetIndex: Int) {
        // Skips invalidate when the index is unchanged.
        if (this.targetIndex == targetIndex) return
        this.targetIndex = targetIndex
        invalidate()
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    private fun initPaints() {
        activePaint.style = Paint.Style.FILL
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.color = Color.GRAY
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // No dots means nothing extra to draw.
        if (dotCount <= 0) return

        // The first dot sits at paddingLeft and the last at width - paddingRight: a width of 300
        // with 30 of padding on each side and 3 dots gives 240 / 2 = 120, so the centres are at
        // 30, 150 and 270.
        val dotSpacing = (width - paddingLeft - paddingRight) / (dotCount - 1).toFloat()

        for (i in 0 until dotCount) {
            val cx = paddingLeft + i * dotSpacing
            val cy = height / 2f

            activePaint.color = dotColors[i]
            // The colour picked here replaces the one from dotColors just above.
            activePaint.color = when {
                i <= targetIndex -> Color.parseColor("#FF4949")
                else -> Color.parseColor("#CCCCCC")
            }

            canvas.drawCircle(cx, cy, dotRadius, activePaint)
        }
    }

    override fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        // Every callback is passed straight on to the caller's listener.
        super.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = listener.onProgressChanged(seekBar, progress, fromUser)

            override fun onStartTrackingTouch(seekBar: SeekBar) = listener.onStartTrackingTouch(seekBar)

            override fun onStopTrackingTouch(seekBar: SeekBar) = listener.onStopTrackingTouch(seekBar)
        })
    }
}
