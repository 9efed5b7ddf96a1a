/*
 * Shows a centered consent dialog that cannot be cancelled. Two titles in its text link to bundled
 * HTML pages, and its buttons either accept or end the app. onCreateView finds each title in the
 * content string, marks it with a click span that opens AboutWebViewAct plus a theme-red color
 * span, and wires the buttons; onStart then makes the dialog non-cancelable and sizes and places
 * the window. Accepting dismisses and calls confirmListener; declining dismisses, finishes the
 * host activity and ends the process.
 */
package com.quasalor.calverel.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.resources.AppResources
import com.quasalor.calverel.databinding.SplashDialogBinding
import com.quasalor.calverel.ui.about.AboutWebViewAct
import kotlin.system.exitProcess

class SplashDialog : DialogFragment() {
    /**
     * Called after dismiss on accept; if null, accepting only closes the dialog.
     */
    var confirmListener: (() -> Unit)? = null

    companion object {
        const val PRIVACY_POLICY_TITLE = "《隐私政策》"
        const val USER_AGREEMENT_TITLE = "《用户协议》"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = SplashDialogBinding.inflate(inflater, container, false)

        // The content string must contain both titles: indexOf returns -1 for a missing one,
        // giving setSpan a negative start it rejects. Only the first match of each title is
        // linked.
        val content = getString(AppResources.StringRes.splash_content)
        val spannableStr = SpannableString(content)
        // 设置隐私政策点击内容
        val privacyPolicyStart = content.indexOf(PRIVACY_POLICY_TITLE, 0, false)
        val privacyPolicyEnd = privacyPolicyStart + PRIVACY_POLICY_TITLE.length

        spannableStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireActivity(), AboutWebViewAct::class.java)
                // The title is sent as a string resource id (an Int), not as resolved text.
                intent.putExtra("title", AppResources.StringRes.about_app_user_privacy_policy)
                var url = "file:///android_asset/"
                url += getString(AppResources.StringRes.web_user_privacy_policy_html)

                intent.putExtra("url", url)
                startActivity(intent)
            }

            // Keeps the link paint but drops underline and background, so only the added color
            // span marks the title.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.bgColor = Color.TRANSPARENT
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // 隐私政策高亮字体
        val color = ContextCompat.getColor(
            requireContext(), AppResources.Color2.theme_red
        )
        spannableStr.setSpan(
            ForegroundColorSpan(color), privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置用户协议
        val userAgreementStart = spannableStr.indexOf(USER_AGREEMENT_TITLE, 0, false)
        val userAgreementEnd = userAgreementStart + USER_AGREEMENT_TITLE.length

        spannableStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireActivity(), AboutWebViewAct::class.java)
                intent.putExtra("title", AppResources.StringRes.about_app_user_agreement)
                var url = "file:///android_asset/"
                url += getString(AppResources.StringRes.web_user_agreement_htm)

                intent.putExtra("url", url)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.bgColor = Color.TRANSPARENT
            }
        }, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 用户协议高亮字体
        spannableStr.setSpan(
            ForegroundColorSpan(color), userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置点击内容
        binding.tvSplashContent.text = spannableStr
        // A transparent highlight hides the tint LinkMovementMethod draws over a pressed span.
        binding.tvSplashContent.highlightColor = Color.TRANSPARENT
        // 设置可点击的 textview必须设定movementmethod
        binding.tvSplashContent.movementMethod = LinkMovementMethod.getInstance()

        binding.btnNegative.setOnClickListener(this::onExitClicked)
        binding.btnPositive.setOnClickListener(this::onConfirmClicked)

        return binding.root
    }


    override fun onStart() {
        super.onStart()

        // Back presses and outside touches now leave it open, so only the two buttons close it.
        dialog?.setCancelable(false)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val dm = resources.displayMetrics
        // The shorter screen side keeps the width the same in both orientations: on a 1080 by 2340
        // display the base is 1080 either way and the width becomes 864 pixels.
        val baseLength = minOf(dm.widthPixels, dm.heightPixels)
        val screenWidth = (baseLength * 0.8).toInt()

        val window = dialog?.window
        val params = window?.attributes
        params?.width = screenWidth
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setGravity(Gravity.CENTER)
    }

    private fun onExitClicked(view: View?) {
        this.dismiss()
        requireActivity().finish()
        // Ends the process at once, so nothing after this line runs.
        exitProcess(0)
    }

    private fun onConfirmClicked(view: View?) {
        // 同意
        this.dismiss()

        confirmListener?.invoke()
    }
}
