/*
 * Lets a zoomable ImageViewTouch page pan sideways before the pager takes the drag: canScroll
 * reports true while that image can still scroll by dx.
 */
package com.quasalor.calverel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import it.sephiroth.android.library.imagezoom.ImageViewTouch

class PreviewViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // For a zoom image, its own canScroll(dx) is checked first; any other view gets the
        // default check.
        return if (v is ImageViewTouch) {
            (v as ImageViewTouch).canScroll(dx) || super.canScroll(v, checkV, dx, android.R.attr.x, android.R.attr.y)
        } else {
            super.canScroll(v, checkV, dx, x, y)
        }
    }
}
