/*
 * LinearLayout that passes its width measure spec in place of the height spec, so its measured
 * height follows the width spec and any height constraint from the parent is ignored.
 */
package com.quasalor.calverel.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class LinearLayoutSquareView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 使视图的高度等于宽度
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
