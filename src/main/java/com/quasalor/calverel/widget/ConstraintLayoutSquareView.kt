/*
 * ConstraintLayout that measures with its width spec for both dimensions, so the parent's height
 * spec and any layout_height are ignored and the height follows the width resolved from the width
 * spec.
 */
package com.quasalor.calverel.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintLayoutSquareView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height follows width, making the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
