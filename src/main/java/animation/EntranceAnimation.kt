package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Slides an item view in from below: from one view height down to its place.
 */
class EntranceAnimation : ItemAnimation {
    override fun animators(view: View): Array<Animator> {
        return arrayOf(ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f))
    }
}
