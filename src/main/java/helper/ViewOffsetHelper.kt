package helper

import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Toasts placed over a view rather than at the bottom of the screen.
 */
object ViewOffsetHelper {
    /**
     * Shows text as a toast in the centre, moved down by characterExtraOffset pixels.
     */
    @JvmStatic
    fun showCenteredToast(view: View, @StringRes text: Int, characterExtraOffset: Int) {
        val toast = Toast.makeText(view.context, text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, characterExtraOffset)
        toast.show()
    }
}
