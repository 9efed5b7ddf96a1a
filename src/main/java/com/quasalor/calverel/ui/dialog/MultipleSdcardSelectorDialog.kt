/*
 * Shows a full-width, bottom-anchored dialog with three buttons; each click passes a slot number
 * to the callback set through setOnSelectListener and then dismisses. The window animation is set
 * when the dialog is built, while size, transparent background and bottom gravity are applied on
 * every resume. A global-layout listener added in onResume and removed in onPause keeps
 * re-applying bottom gravity.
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
import app.resources.AppResources
import com.quasalor.calverel.databinding.DialogMultipleSdcardSelectorBinding

class MultipleSdcardSelectorDialog : DialogFragment() {

    /**
     * Values handed to the callback: SLOT_ONE (0) for btnSdcard, SLOT_TWO (1) for btnInternal,
     * SLOT_THREE (2) for btnCancel.
     */
    companion object {
        const val SLOT_ONE = 0
        const val SLOT_TWO = 1
        const val SLOT_THREE = 2
    }

    private lateinit var mMultipleSdcardBinding: DialogMultipleSdcardSelectorBinding

    /**
     * Kept only in this instance; while it is null, a button click just dismisses.
     */
    private var listener: ((Int) -> Unit)? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateWindowPosition() }

    /**
     * Runs on every layout pass of the decor view and sets bottom gravity again, so the dialog
     * stays at the bottom edge after the window re-lays out.
     */
    private fun updateWindowPosition() {
        val rect = Rect()
        dialog?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    fun setOnSelectListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mMultipleSdcardBinding = DialogMultipleSdcardSelectorBinding.inflate(inflater, container, false)
        return mMultipleSdcardBinding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)

        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Removing the same listener object that onResume added keeps one registration at a time
     * across pause and resume cycles.
     */
    override fun onPause() {
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches leave it open, but the back key can still cancel it without calling the
        // listener.
        dialog?.setCanceledOnTouchOutside(false)

        mMultipleSdcardBinding.btnSdcard.setOnClickListener(this::onOptionOneClicked)
        mMultipleSdcardBinding.btnInternal.setOnClickListener(this::onOptionTwoClicked)
        mMultipleSdcardBinding.btnCancel.setOnClickListener(this::onOptionThreeClicked)
    }


    /**
     * The callback runs before dismiss, while the fragment is still attached.
     */
    private fun onOptionOneClicked(view: View?) {
        listener?.invoke(SLOT_ONE)
        dismiss()
    }

    private fun onOptionTwoClicked(view: View?) {
        listener?.invoke(SLOT_TWO)

        dismiss()
    }

    private fun onOptionThreeClicked(view: View?) {
        listener?.invoke(SLOT_THREE)
        dismiss()
    }
}
