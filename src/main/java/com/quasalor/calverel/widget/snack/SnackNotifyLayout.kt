/*
 * Supplies the custom content view for a Material Snackbar by inflating a card holding title,
 * message and large-message text views into this FrameLayout. Snackbar calls animateContentIn when
 * it shows and animateContentOut when it hides, and each call fades the card plus whichever text
 * views are in use, using the delay and duration it is given. Callers fill the text through the
 * three getters. They must set the large view's visibility before the animation runs, because both
 * branches read it at call time.
 */
package com.quasalor.calverel.widget.snack

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.snackbar.ContentViewCallback
import com.quasalor.calverel.databinding.LayoutSnackNotifyBinding
import app.resources.AppResources

class SnackNotifyLayout : FrameLayout, ContentViewCallback {

    /**
     * Assigned once in the constructor. Every access is null-safe, so the getters return null
     * instead of throwing when it is absent.
     */
    private var binding: LayoutSnackNotifyBinding? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // attachToRoot is true, so the inflated card becomes a child of this layout with no
        // separate addView call.
        binding = LayoutSnackNotifyBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // Alpha is forced to fully opaque first, so the fade always runs from 1 to 0 even if an
        // earlier animation left the card partly faded.
        binding?.cardView?.alpha = 1F
        binding?.cardView?.animate()?.alpha(0F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()
        // A visible large message is shown instead of the title and message views
        binding?.tvLargeMsgContent?.let {
            // For example, when the large view is GONE, the title and message views fade out
            // together instead.
            if (it.visibility == View.VISIBLE) {
                binding?.tvLargeMsgContent?.alpha = 1F
                binding?.tvLargeMsgContent?.animate()?.alpha(0F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()
            } else {
                binding?.tvMsgTitle?.alpha = 1F
                binding?.tvMsgTitle?.animate()?.alpha(0F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()
                binding?.tvMsgContent?.alpha = 1F
                binding?.tvMsgContent?.animate()?.alpha(0F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()
            }
        }
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        // Starting at 0 hides any content that was already drawn, so the fade-in to 1 is visible
        // for the whole duration after the delay.
        binding?.cardView?.alpha = 0F
        binding?.cardView?.animate()?.alpha(1F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()

        // A visible large message is shown instead of the title and message views
        binding?.tvLargeMsgContent?.let {
            if (it.visibility == View.VISIBLE) {
                binding?.tvLargeMsgContent?.alpha = 0F
                binding?.tvLargeMsgContent?.animate()?.alpha(1F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()
            } else {
                binding?.tvMsgTitle?.alpha = 0F
                binding?.tvMsgTitle?.animate()?.alpha(1F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()
                binding?.tvMsgContent?.alpha = 0F
                binding?.tvMsgContent?.animate()?.alpha(1F)?.setDuration(duration.toLong())?.setStartDelay(delay.toLong())?.start()
            }
        }
    }

    fun getTitleView(): AppCompatTextView? {
        return binding?.tvMsgTitle
    }

    fun getMessageView(): AppCompatTextView? {
        return binding?.tvMsgContent
    }

    fun getLargeMessageView(): AppCompatTextView? {
        return binding?.tvLargeMsgContent
    }
}
