/*
 * Shows a bottom-anchored alert with an optional title, content text, positive and negative
 * buttons and a checkable row. Builder collects the text, resource ids, styling and callbacks, and
 * build() passes them to newInstance. newInstance puts the plain values into the arguments Bundle
 * and hands the callbacks straight to the fragment's setters. onCreate reads the values back from
 * the arguments on first creation, or from the saved state later, and onSaveInstanceState writes
 * them under the same keys. onViewCreated turns them into visibility, text and click handlers, and
 * each button click dismisses the dialog before running its callback.
 */
package com.quasalor.calverel.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import com.quasalor.calverel.databinding.DialogAppAlertBinding
import app.resources.AppResources

class AppAlertDialog : DialogFragment() {

    /**
     * Set in onCreateView and null before that; every use goes through ?., so a call made before
     * inflation does nothing.
     */
    private var binding: DialogAppAlertBinding? = null

    /**
     * The negative and check callbacks receive the checkbox row's selected state, while the
     * positive callback receives nothing. These fields are not part of the saved state: only
     * newInstance sets them, through the setters below.
     */
    private var negativeListener: ((Boolean) -> Unit)? = null
    private var positiveListener: (() -> Unit)? = null
    private var checkListener: ((Boolean) -> Unit)? = null

    /**
     * Button visibility is decided from these fields once, in onViewCreated. The click handlers
     * read the fields at click time, so a later call changes what runs but does not show or hide a
     * button.
     */
    fun setNegativeListener(listener: ((Boolean) -> Unit)?) {
        this.negativeListener = listener
    }

    fun setCheckListener(listener: ((Boolean) -> Unit)?) {
        this.checkListener = listener
    }

    fun setPositiveListener(listener: (() -> Unit)?) {
        this.positiveListener = listener
    }

    /**
     * -1 means unset. When both a resource id and a string are present, the resource id wins.
     */
    private var titleRes = -1
    private var contentRes = -1
    private var titleStr: String? = null
    private var contentStr: String? = null
    private var contentGravity = Gravity.START

    private var negativeButtonRes = -1
    private var negativeButtonStr: String? = null
    private var positiveButtonRes = -1
    private var positiveButtonStr: String? = null
    /**
     * Passed to setBackgroundResource, so it is a drawable resource id. The text colour below is
     * an ARGB Int, and -1 means keep the layout's colour; as ARGB, -1 is also opaque white
     * (0xFFFFFFFF).
     */
    private var positiveButtonStyle = -1
    private var positiveButtonTextColor = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when {
            // On first creation, requireArguments throws IllegalStateException if no arguments
            // were set, so the fragment has to come from Builder.build / newInstance.
            savedInstanceState == null -> {
                requireArguments().apply {
                    titleRes = getInt(ARG_TITLE_RES, -1)
                    titleStr = getString(ARG_TITLE_STR, null)
                    contentRes = getInt(ARG_CONTENT_RES, -1)
                    contentStr = getString(ARG_CONTENT_STR, null)
                    contentGravity = getInt(ARG_CONTENT_GRAVITY, Gravity.START)
                    negativeButtonRes = getInt(ARG_NEGATIVE_BUTTON_RES, -1)
                    negativeButtonStr = getString(ARG_NEGATIVE_BUTTON_STR, null)
                    positiveButtonRes = getInt(ARG_POSITIVE_BUTTON_RES, -1)
                    positiveButtonStr = getString(ARG_POSITIVE_BUTTON_STR, null)
                    positiveButtonStyle = getInt(ARG_POSITIVE_BUTTON_STYLE, -1)
                    positiveButtonTextColor = getInt(ARG_POSITIVE_BUTTON_TEXT_COLOR, -1)
                }
            }
            else -> savedInstanceState.apply {
                // After re-creation the same eleven values come back from onSaveInstanceState. The
                // fields change only in onCreate, so they equal the original arguments.
                titleRes = getInt(ARG_TITLE_RES, -1)
                titleStr = getString(ARG_TITLE_STR, null)
                contentRes = getInt(ARG_CONTENT_RES, -1)
                contentStr = getString(ARG_CONTENT_STR, null)
                contentGravity = getInt(ARG_CONTENT_GRAVITY, Gravity.START)
                negativeButtonRes = getInt(ARG_NEGATIVE_BUTTON_RES, -1)
                negativeButtonStr = getString(ARG_NEGATIVE_BUTTON_STR, null)
                positiveButtonRes = getInt(ARG_POSITIVE_BUTTON_RES, -1)
                positiveButtonStr = getString(ARG_POSITIVE_BUTTON_STR, null)
                positiveButtonStyle = getInt(ARG_POSITIVE_BUTTON_STYLE, -1)
                positiveButtonTextColor = getInt(ARG_POSITIVE_BUTTON_TEXT_COLOR, -1)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Cấu hình window animation
        dialog.window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the DialogFragment places the returned root in the
        // dialog itself.
        binding = DialogAppAlertBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Kept as one field instance so that onPause removes the same object that onResume added; a
     * fresh lambda would not match and the listener would stay registered.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout(this) }

    override fun onResume() {
        super.onResume()

        // Redone on every resume: a transparent window background, full width, height wrapped to
        // the content, and the window anchored to the bottom.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)

        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        // Removed before super.onPause, pairing with onResume so that at most one registration
        // exists per resume.
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_TITLE_STR, titleStr)
        outState.putString(ARG_CONTENT_STR, contentStr)
        outState.putInt(ARG_CONTENT_GRAVITY, contentGravity)
        outState.putInt(ARG_TITLE_RES, titleRes)
        outState.putInt(ARG_CONTENT_RES, contentRes)
        outState.putInt(ARG_NEGATIVE_BUTTON_RES, negativeButtonRes)
        outState.putString(ARG_NEGATIVE_BUTTON_STR, negativeButtonStr)
        outState.putInt(ARG_POSITIVE_BUTTON_RES, positiveButtonRes)
        outState.putString(ARG_POSITIVE_BUTTON_STR, positiveButtonStr)
        outState.putInt(ARG_POSITIVE_BUTTON_STYLE, positiveButtonStyle)
        outState.putInt(ARG_POSITIVE_BUTTON_TEXT_COLOR, positiveButtonTextColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only outside touches are blocked. Back still cancels, and no callback here runs on
        // cancel.
        dialog?.setCanceledOnTouchOutside(false)

        // Priority is resource, then string, then hidden. For example, titleRes set and titleStr
        // "Hi" shows the resource text.
        if (titleRes != -1) {
            binding?.tvAlertTitle?.visibility = View.VISIBLE
            binding?.tvAlertTitle?.setText(titleRes)
        } else if (titleStr != null) {
            binding?.tvAlertTitle?.visibility = View.VISIBLE
            binding?.tvAlertTitle?.text = titleStr
        } else {
            binding?.tvAlertTitle?.visibility = View.GONE
        }

        if (contentRes != -1) {
            binding?.tvAlertContent?.visibility = View.VISIBLE
            binding?.tvAlertContent?.setText(contentRes)
        } else if (contentStr != null) {
            binding?.tvAlertContent?.visibility = View.VISIBLE
            binding?.tvAlertContent?.text = contentStr
        } else {
            binding?.tvAlertContent?.visibility = View.GONE
        }

        // Without a positive callback the button starts hidden, but the check branch below can
        // make it visible again.
        if (positiveListener == null) {
            binding?.btnPositive?.visibility = View.GONE
        } else {
            binding?.btnPositive?.setOnClickListener {
                onPositiveClick(this, it)

            }
        }

        // A check callback takes over the positive button: it becomes visible and its click
        // handler is replaced by onCheckClick. With both positive and check callbacks set, only
        // the check callback runs. Tapping the check row flips ivChecked.isSelected.
        if (checkListener != null) {
            binding?.btnPositive?.visibility = View.VISIBLE
            binding?.btnPositive?.setOnClickListener {
                onCheckClick(this, it)
            }
            binding?.llCheckParent?.visibility = View.VISIBLE
            binding?.llCheckParent?.setOnClickListener{
                onCheckToggle(this, it)
            }
        }

        if (negativeListener == null) {
            binding?.btnNegative?.visibility = View.GONE
        } else {
            binding?.btnNegative?.setOnClickListener {
                onNegativeClick(this, it)
            }
        }

        when {
            positiveButtonRes != -1 -> {
                binding?.btnPositive?.setText(positiveButtonRes)
            }
            positiveButtonStr != null -> {
                binding?.btnPositive?.text = positiveButtonStr
            }
            else -> binding?.btnPositive?.visibility = View.GONE
        }

        when {
            negativeButtonRes != -1 -> {
                binding?.btnNegative?.setText(negativeButtonRes)
            }
            negativeButtonStr != null -> {
                binding?.btnNegative?.text = negativeButtonStr
            }
            else -> binding?.btnNegative?.visibility = View.GONE
        }

        // setBackgroundResource replaces the button's whole background from the layout.
        if (positiveButtonStyle != -1) {
            binding?.btnPositive?.setBackgroundResource(positiveButtonStyle)
        }

        if (positiveButtonTextColor != -1) {
            binding?.btnPositive?.setTextColor(positiveButtonTextColor)
        }

        // Applied last, whether the content view is visible or gone.
        binding?.tvAlertContent?.gravity = contentGravity
    }

    /**
     * Dismisses first, then runs the callback read from the field at that moment. At every call
     * site shown, alertDialog is this.
     */
    private fun onPositiveClick(alertDialog: AppAlertDialog, view: View) {
        alertDialog.dismiss()
        alertDialog.positiveListener?.invoke()
    }

    /**
     * Reads the checkbox state before dismissing and passes it on; it is false when the binding is
     * null.
     */
    private fun onCheckClick(alertDialog: AppAlertDialog, view: View) {
        val isSelected = binding?.ivChecked?.isSelected ?: false
        alertDialog.dismiss()
        alertDialog.checkListener?.invoke(isSelected)
    }

    /**
     * The checkbox state lives only in ivChecked.isSelected; onCheckClick and onNegativeClick read
     * it back from there.
     */
    private fun onCheckToggle(alertDialog: AppAlertDialog, view: View) {
        val icon = binding?.ivChecked
        icon?.let {
            val isSelected = it.isSelected
            it.isSelected =!isSelected
        }

    }

    /**
     * Reads the state after dismiss(). This class never clears binding, so ivChecked is still
     * reachable here.
     */
    private fun onNegativeClick(alertDialog: AppAlertDialog, view: View) {
        alertDialog.dismiss()
        val icon = binding?.ivChecked

        val isSelected = icon?.isSelected ?: false
        alertDialog.negativeListener?.invoke(isSelected)
    }

    /**
     * Runs on every global layout of the decor view between onResume and onPause, and puts the
     * window back at the bottom when its gravity reads otherwise.
     */
    private fun onGlobalLayout(alertDialog: AppAlertDialog) {
        val frame = Rect()
        alertDialog.dialog?.window?.decorView?.getWindowVisibleDisplayFrame(frame)
        // Setting the gravity lays the window out again, so it is set only when it differs;
        // otherwise every layout pass starts the next one.
        if (alertDialog.dialog?.window?.attributes?.gravity != Gravity.BOTTOM) {
            alertDialog.dialog?.window?.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Offers two setter styles: with* returns the Builder for chaining, and set* returns Unit.
     * Unlike the fragment's fields, the button text ids start at AppResources defaults rather than
     * -1.
     */
    class Builder {
        private var titleRes = -1
        private var contentRes = -1

        private var titleStr: String? = null
        private var contentStr: String? = null

        private var positiveButtonRes = AppResources.StringRes.btn_text_positive
        private var positiveButtonStr: String? = null

        private var negativeButtonRes = AppResources.StringRes.btn_text_negative
        private var negativeButtonStr: String? = null

        /**
         * Callbacks never enter the Bundle; newInstance hands them to the fragment's setters
         * directly.
         */
        private var positiveListener: (() -> Unit)? = null
        private var negativeListener: ((Boolean) -> Unit)? = null
        private var checkListener: ((Boolean) -> Unit)? = null

        private var contentGravity = Gravity.START
        private var positiveButtonStyle = -1
        private var positiveButtonTextColor = -1

        fun setNegativeListener(negativeListener: ((Boolean) -> Unit)?) {
            this.negativeListener = negativeListener
        }

        fun setCheckListener(checkListener: ((Boolean) -> Unit)?) {
            this.checkListener = checkListener
        }

        fun setPositiveListener(positiveListener: (() -> Unit)?) {
            this.positiveListener = positiveListener
        }

        /**
         * These getters exist for newInstance, which copies each value into the arguments.
         */
        fun getContentGravity(): Int {
            return contentGravity
        }

        fun getContentRes(): Int {
            return contentRes
        }

        fun getContentStr(): String? {
            return contentStr
        }

        fun getNegativeButtonRes(): Int {
            return negativeButtonRes
        }

        fun getNegativeButtonStr(): String? {
            return negativeButtonStr
        }

        fun getNegativeListener(): ((Boolean) -> Unit)? {
            return negativeListener
        }

        fun getCheckListener(): ((Boolean) -> Unit)? {
            return checkListener
        }

        fun getPositiveListener(): (() -> Unit)? {
            return positiveListener
        }

        fun getPositiveButtonStyle(): Int {
            return positiveButtonStyle
        }

        fun getPositiveButtonTextColor(): Int {
            return positiveButtonTextColor
        }

        fun getPositiveButtonRes(): Int {
            return positiveButtonRes
        }

        fun getPositiveButtonStr(): String? {
            return positiveButtonStr
        }

        fun getTitleRes(): Int {
            return titleRes
        }

        fun getTitleStr(): String? {
            return titleStr
        }

        /**
         * cấu hình text cho nút hoàn thành
         * */
        fun withPositiveButtonRes(positiveButtonRes: Int): Builder {
            this.positiveButtonRes = positiveButtonRes
            return this
        }

        /**
         * Takes a non-null String, whereas setPositiveButtonStr below accepts null to clear the
         * value.
         */
        fun withPositiveButtonStr(positiveButtonStr: String): Builder {
            this.positiveButtonStr = positiveButtonStr
            return this
        }

        fun withPositiveButtonStyle(positiveButtonStyle: Int): Builder {
            this.positiveButtonStyle = positiveButtonStyle
            return this
        }

        fun setPositiveButtonStyle(positiveButtonStyle: Int) {
            this.positiveButtonStyle = positiveButtonStyle
        }

        fun withPositiveButtonTextColor(positiveButtonTextColor: Int): Builder {
            this.positiveButtonTextColor = positiveButtonTextColor
            return this
        }

        fun setPositiveButtonTextColor(positiveButtonTextColor: Int) {
            this.positiveButtonTextColor = positiveButtonTextColor
        }

        fun withCheckListener(
            checkListener: ((Boolean) -> Unit)?
        ): Builder {
            this.checkListener = checkListener
            return this
        }

        fun withPositiveListener(
            positiveListener: (() -> Unit)?
        ): Builder {
            this.positiveListener = positiveListener
            return this
        }

        fun setPositiveButtonRes(positiveButtonRes: Int) {
            this.positiveButtonRes = positiveButtonRes
        }

        fun setPositiveButtonStr(positiveButtonStr: String?) {
            this.positiveButtonStr = positiveButtonStr
        }

        /**
         * Cấu hình cho title
         * */
        fun withTitleRes(titleRes: Int): Builder {
            this.titleRes = titleRes
            return this
        }

        fun withTitleStr(titleStr: String?): Builder {
            this.titleStr = titleStr
            return this
        }

        fun setTitleRes(titleRes: Int) {
            this.titleRes = titleRes
        }

        fun setTitleStr(titleStr: String?) {
            this.titleStr = titleStr
        }

        /**
         * Cấu hình cho content
         * */
        fun withContentRes(contentRes: Int): Builder {
            this.contentRes = contentRes
            return this
        }

        fun withContentStr(contentStr: String): Builder {
            this.contentStr = contentStr
            return this
        }

        fun withContentGravity(gravity: Int): Builder {
            this.contentGravity = gravity
            return this
        }

        fun setContentGravity(gravity: Int) {
            this.contentGravity = gravity
        }

        fun setContentRes(contentRes: Int) {
            this.contentRes = contentRes
        }

        fun setContentStr(contentStr: String?) {
            this.contentStr = contentStr
        }

        /**
         * Cấu hình cho nút hủy
         * */
        fun withNegativeButtonRes(negativeButtonRes: Int): Builder {
            this.negativeButtonRes = negativeButtonRes
            return this
        }

        fun withNegativeButtonStr(negativeButtonStr: String): Builder {
            this.negativeButtonStr = negativeButtonStr
            return this
        }

        fun withNegativeListener(
            negativeListener: ((Boolean) -> Unit)?
        ): Builder {
            this.negativeListener = negativeListener
            return this
        }

        fun setNegativeButtonRes(negativeButtonRes: Int) {
            this.negativeButtonRes = negativeButtonRes
        }

        fun setNegativeButtonStr(negativeButtonStr: String?) {
            this.negativeButtonStr = negativeButtonStr
        }

        /**
         * Each call creates a new fragment from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        fun build(): AppAlertDialog {
            return newInstance(this)
        }
    }

    /**
     * The same keys serve both the arguments Bundle and the saved-state Bundle, which is what lets
     * onCreate read either one with identical code.
     */
    companion object {
        private const val ARG_TITLE_RES = "title_res"
        private const val ARG_CONTENT_RES = "content_res"
        private const val ARG_TITLE_STR = "title_str"
        private const val ARG_CONTENT_STR = "content_str"
        private const val ARG_NEGATIVE_BUTTON_RES = "negative_button_res"
        private const val ARG_NEGATIVE_BUTTON_STR = "negative_button_str"
        private const val ARG_POSITIVE_BUTTON_RES = "positive_button_res"
        private const val ARG_POSITIVE_BUTTON_STR = "positive_button_str"
        private const val ARG_CONTENT_GRAVITY = "content_gravity"
        private const val ARG_POSITIVE_BUTTON_STYLE = "positive_button_style"
        private const val ARG_POSITIVE_BUTTON_TEXT_COLOR = "positive_button_text_color"

        @JvmStatic
        private fun newInstance(builder: Builder): AppAlertDialog {
            val instance = AppAlertDialog()
            val args = Bundle().apply {
                putInt(ARG_TITLE_RES, builder.getTitleRes())
                putInt(ARG_CONTENT_RES, builder.getContentRes())
                putString(ARG_TITLE_STR, builder.getTitleStr())
                putString(ARG_CONTENT_STR, builder.getContentStr())
                putInt(ARG_CONTENT_GRAVITY, builder.getContentGravity())
                putInt(ARG_NEGATIVE_BUTTON_RES, builder.getNegativeButtonRes())
                putString(ARG_NEGATIVE_BUTTON_STR, builder.getNegativeButtonStr())
                putInt(ARG_POSITIVE_BUTTON_RES, builder.getPositiveButtonRes())
                putString(ARG_POSITIVE_BUTTON_STR, builder.getPositiveButtonStr())
                putInt(ARG_POSITIVE_BUTTON_STYLE, builder.getPositiveButtonStyle())
                putInt(
                    ARG_POSITIVE_BUTTON_TEXT_COLOR,
                    builder.getPositiveButtonTextColor()
                )
            }
            // Callbacks go into fields and are set before the arguments; both happen before the
            // fragment is shown, so onViewCreated sees them.
            instance.setNegativeListener(builder.getNegativeListener())
            instance.setPositiveListener(builder.getPositiveListener())
            instance.setCheckListener(builder.getCheckListener())
            instance.arguments = args
            return instance
        }
    }
}
