package com.quasalor.calverel.widget

import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/**
 * 为按钮设置点击水波纹效果: the theme's selectableItemBackground is drawn over the view's own
 * background.
 */
object ButtonRippleHelper {

    @JvmStatic
    fun applyRipple(view: View) {
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        view.foreground = ContextCompat.getDrawable(view.context, value.resourceId)
    }
}
