/*
 * Shows a date picker in a full-width dialog pinned to the bottom of the screen, over a list of
 * date strings passed in its arguments, and reports the picked dates to a callback. newInstance
 * stores the list in a Bundle, onCreate copies it into dateList, and onViewCreated hands it to the
 * picker view. onResume sets up the window and adds a layout listener, and onPause removes it. The
 * callback is a plain field, so it is not restored when the fragment is recreated.
 */
package com.quasalor.calverel.ui.dialog

import android.app.Dialog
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
import com.quasalor.calverel.databinding.DialogFileDatePickerBinding

class FileDatePickerDialog : DialogFragment() {

    companion object {
        const val TAG = "FileDatePickerDialog"
        const val DATE_LIST_KEY = "date_list"

        @JvmStatic
        fun newInstance(fileDateList: ArrayList<String>): FileDatePickerDialog {
            val args = Bundle()
            args.putStringArrayList(DATE_LIST_KEY, fileDateList)
            val fragment = FileDatePickerDialog()
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Puts bottom gravity back on the fragment's dialog window; it does nothing while the
         * dialog or its window is null.
         */
        private fun updateWindowGravity(fragment: FileDatePickerDialog) {
            val r = Rect()
            val decorView = fragment.dialog?.window?.decorView
            decorView?.getWindowVisibleDisplayFrame(r)
            fragment.dialog?.window?.setGravity(Gravity.BOTTOM)
        }
    }

    private lateinit var fileDatePickerBinding: DialogFileDatePickerBinding
    private val dateList = arrayListOf<String>()
    private var listener: ((ArrayList<String>) -> Unit)? = null

    fun setOnDateSelectedListener(listener: (ArrayList<String>) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, an empty list is used, so the picker gets no dates.
        val cycleItemList = requireArguments().getStringArrayList(DATE_LIST_KEY) ?: arrayListOf()
        dateList.clear()
        dateList.addAll(cycleItemList)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ret = super.onCreateDialog(savedInstanceState)
        // Set here, before the dialog is shown, so the custom show and hide animation applies.
        ret.window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation
        return ret
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fileDatePickerBinding = DialogFileDatePickerBinding.inflate(inflater, container, false)
        return fileDatePickerBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        dateList.clear()
    }

    /**
     * Kept in a field so onPause can remove this exact instance; a new lambda there would not
     * match the registered one.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateWindowGravity(this) }

    override fun onResume() {
        super.onResume()
        // A color of 0 is fully transparent, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Keep the dialog pinned to the bottom whenever the layout changes (e.g. keyboard shown)
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        // Pairs with the add in onResume so listeners do not pile up over repeated resumes.
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fileDatePickerBinding.datePicker.setFileDateList(dateList)
        fileDatePickerBinding.datePicker.setOnDateSelectedListener { selectedDateList: ArrayList<String> ->
            if (selectedDateList.isNotEmpty()) {
                listener?.invoke(selectedDateList)
            }
            dismiss()
        }
    }
}
