package animation

import android.animation.Animator
import android.view.View

/**
 * An animation a list adapter plays on an item view: the animators to start on it.
 */
interface ItemAnimation {
    fun animators(view: View): Array<Animator>
}
