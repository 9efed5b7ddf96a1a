/*
 * Shows a bottom-anchored dialog in which the user picks an "on" time and an "off" time on
 * scrolling wheel lists of hours, minutes and, optionally, seconds. The caller passes an initial
 * time string through newInstance and registers a callback with setPositiveListener. onViewCreated
 * builds the six wheels and then asks the presenter to load them. The presenter answers through
 * showTimePicker, once per list, tagged with a view id. On confirm, submitSelection reads each
 * wheel's selected position and sends the callback a string such as "07:05-18:30".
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
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import com.quasalor.calverel.databinding.DialogTimePickerBinding
import com.quasalor.calverel.mvp.setting.SettingTimePickerView
import com.quasalor.calverel.mvp.setting.TimePickerPresenter
import com.quasalor.calverel.mvp.setting.model.TimePickerDataImpl
import com.quasalor.calverel.mvp.setting.model.TimePickerInfo
import com.quasalor.calverel.ui.dialog.adapter.TimePickerListAdapter
import com.quasalor.calverel.widget.wheel.TimePickerLayoutManager
import com.quasalor.calverel.widget.wheel.WheelSnapHelper
import com.lornenex.calverel.app.core.mvp.MvpDialogFragment
import java.util.Locale

class TimePickerDialog : MvpDialogFragment<SettingTimePickerView, TimePickerPresenter>(),
        SettingTimePickerView, TimePickerLayoutManager.OnItemClickedListener {

    companion object {
        const val ARG_TIME = "time"

        @JvmStatic
        fun newInstance(time: String): TimePickerDialog {
            return TimePickerDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TIME, time)
                }
            }
        }
    }

    /**
     * Holds one adapter per wheel: the "on" set describes the start time and the "off" set the end
     * time. submitSelection indexes each adapter's data by its layout manager's selected position.
     */
    private val onHourAdapter by lazy { TimePickerListAdapter() }
    private val onMinAdapter by lazy { TimePickerListAdapter() }
    private val onSecondAdapter by lazy { TimePickerListAdapter() }
    private val offHourAdapter by lazy { TimePickerListAdapter() }
    private val offMinAdapter by lazy { TimePickerListAdapter() }
    private val offSecondAdapter by lazy { TimePickerListAdapter() }
    /**
     * Shared by all six lists in setupRecyclerView, so item views scrolled off one wheel can be
     * reused by another; they all use the same adapter class.
     */
    val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Holds the initial value read from the arguments, or null when none was given, and is handed
     * unchanged to presenter.loadTimePicker.
     */
    var selectedTime: String? = null
    private var positiveListener: ((String) -> Unit)? = null
    /**
     * Assigned in onCreateView; later code uses !! on it, so showTimePicker and the button
     * handlers rely on the view still existing.
     */
    var binding: DialogTimePickerBinding? = null

    /**
     * Created only in onViewCreated; touching any of these earlier, for example from
     * showTimePicker, throws UninitializedPropertyAccessException.
     */
    private lateinit var hourLayoutManager: TimePickerLayoutManager
    private lateinit var minLayoutManager: TimePickerLayoutManager
    private lateinit var secondLayoutManager: TimePickerLayoutManager
    private lateinit var offHourLayoutManager: TimePickerLayoutManager
    private lateinit var offMinLayoutManager: TimePickerLayoutManager
    private lateinit var offSecondLayoutManager: TimePickerLayoutManager

    override fun setLoading(type: Int, isVisible: Boolean) {}

    override fun showStatus(type: Int, isVisible: Boolean, code: Int) {}

    override fun showError(type: Int, text: String?, throwable: Throwable?) {}

    override fun onItemClicked(recyclerView: RecyclerView?, parent: View?, position: Int) {}

    fun setPositiveListener(positiveListener: (String) -> Unit) {
        this.positiveListener = positiveListener
    }

    override fun createPresenter(): TimePickerPresenter = TimePickerPresenter(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedTime = arguments?.getString(ARG_TIME)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTimePickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Kept in a field so that onPause can remove the same listener instance that onResume added;
     * removal matches by identity.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustDialogPosition() }

    override fun onResume() {
        super.onResume()
        // Sets up the window in onResume, after the dialog window exists. The transparent
        // background lets the layout draw its own background, and the window spans the full width,
        // wraps its content height and sits at the bottom.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // Paired with the removal in onPause, so pausing and resuming again does not stack
        // duplicate layout listeners.
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }

    /**
     * Reads the visible display frame and keeps the dialog at the bottom after each layout pass.
     */
    private fun adjustDialogPosition() {
        val rect = Rect()
        dialog?.window?.decorView?.getWindowVisibleDisplayFrame(rect)

        // Always keep at bottom for time picker (set only when it differs: setting it lays the
        // window out again)
        if (dialog?.window?.attributes?.gravity != Gravity.BOTTOM) dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hourLayoutManager = TimePickerLayoutManager(RecyclerView.VERTICAL)
        minLayoutManager = TimePickerLayoutManager(RecyclerView.VERTICAL)
        secondLayoutManager = TimePickerLayoutManager(RecyclerView.VERTICAL)
        offHourLayoutManager = TimePickerLayoutManager(RecyclerView.VERTICAL)
        offMinLayoutManager = TimePickerLayoutManager(RecyclerView.VERTICAL)
        offSecondLayoutManager = TimePickerLayoutManager(RecyclerView.VERTICAL)

        binding!!.run {
            setupRecyclerView(onHourList, hourLayoutManager, onHourAdapter)
            setupRecyclerView(onMinList, minLayoutManager, onMinAdapter)
            setupRecyclerView(onSecondList, secondLayoutManager, onSecondAdapter)
            setupRecyclerView(offHourList, offHourLayoutManager, offHourAdapter)
            setupRecyclerView(offMinList, offMinLayoutManager, offMinAdapter)
            setupRecyclerView(offSecondList, offSecondLayoutManager, offSecondAdapter)

            // Dismisses first, then builds the result; submitSelection reads only fields (adapters
            // and layout managers), not views, so it still works after dismissal.
            positiveButton.setOnClickListener {
                dismiss()
                submitSelection()
            }
            negativeButton.setOnClickListener {
                dismiss()
            }
        }
        // Called after every list is set up, so that when the presenter replies through
        // showTimePicker the matching layout manager is already attached to its list.
        presenter.loadTimePicker(selectedTime)
    }

    override fun showTimePicker(viewData: TimePickerInfo) {
        // Hides both seconds wheels when seconds are off. submitSelection checks the same flag, so
        // it never reads the hidden wheels.
        if (!TimePickerDataImpl.showSecond) {
            binding!!.onSecondList.visibility = View.GONE
            binding!!.offSecondList.visibility = View.GONE
        }
        // Routes each data batch to the list whose id matches; a view id that matches none of
        // these branches is ignored.
        when (viewData.viewId) {
            AppResources.Id.rv_hdr_on_hour_list -> {
                binding!!.onHourList.apply {
                    bindRecyclerView(this, hourLayoutManager, onHourAdapter, viewData)
                }
            }
            AppResources.Id.rv_hdr_on_min_list -> {
                binding!!.onMinList.apply {
                    bindRecyclerView(this, minLayoutManager, onMinAdapter, viewData)
                }
            }
            AppResources.Id.rv_hdr_on_second_list -> {
                binding!!.onSecondList.apply {
                    bindRecyclerView(this, secondLayoutManager, onSecondAdapter, viewData)
                }
            }
            AppResources.Id.rv_hdr_off_hour_list -> {
                binding!!.offHourList.apply {
                    bindRecyclerView(this, offHourLayoutManager, offHourAdapter, viewData)
                }
            }
            AppResources.Id.rv_hdr_off_min_list -> {
                binding!!.offMinList.apply {
                    bindRecyclerView(this, offMinLayoutManager, offMinAdapter, viewData)
                }
            }
            AppResources.Id.rv_hdr_off_second_list -> {
                binding!!.offSecondList.apply {
                    bindRecyclerView(this, offSecondLayoutManager, offSecondAdapter, viewData)
                }
            }
        }
    }

    private fun submitSelection() {
        // Each wheel's selected position must fall inside its adapter's data. Numbers are
        // zero-padded, so selected values 7, 5, 18 and 30 give "07:05-18:30", or a form like
        // "07:05:00-18:30:15" with seconds.
        val on_hour = onHourAdapter.data[hourLayoutManager.getSelectedPosition()].formatTwoDigits()
        val on_min = onMinAdapter.data[minLayoutManager.getSelectedPosition()].formatTwoDigits()
        val off_hour = offHourAdapter.data[offHourLayoutManager.getSelectedPosition()].formatTwoDigits()
        val off_min = offMinAdapter.data[offMinLayoutManager.getSelectedPosition()].formatTwoDigits()

        val selectedTimeActual =
            if (TimePickerDataImpl.showSecond) {
                val on_second =
                    onSecondAdapter.data[secondLayoutManager.getSelectedPosition()].formatTwoDigits()
                val off_second =
                    offSecondAdapter.data[offSecondLayoutManager.getSelectedPosition()].formatTwoDigits()
                "$on_hour:$on_min:$on_second" + "-" + "$off_hour:$off_min:$off_second"
            } else {
                "$on_hour:$on_min" + "-" + "$off_hour:$off_min"
            }
        // Without a registered listener, the built string is dropped.
        positiveListener?.invoke(selectedTimeActual)
    }

    private fun bindRecyclerView(
        recyclerView: RecyclerView,
        layoutManager: TimePickerLayoutManager,
        adapter: TimePickerListAdapter?,
        viewData: TimePickerInfo
    ) {
        // A null adapter skips the data update, but attaching and scrolling still happen.
        adapter?.setList(viewData.dataList)

        // Attaches only while the list has no item decorations, so a later batch for a list that
        // already has decorations just replaces the data and scrolls again.
        if (recyclerView.itemDecorationCount == 0) {
            layoutManager.attach(recyclerView, viewData.position)
        }
        // Posts the smooth scroll to the view's message queue with a 100 ms delay instead of
        // running it now; it runs on the main thread after this call returns.
        recyclerView.postDelayed({
            scrollToPosition(recyclerView, viewData)
        }, 100)
    }

    private fun scrollToPosition (recyclerView: RecyclerView, viewData: TimePickerInfo) {
        recyclerView.smoothScrollToPosition(viewData.position)
    }

    fun setupRecyclerView(
        recyclerView: RecyclerView,
        layoutManager: TimePickerLayoutManager,
        adapter: TimePickerListAdapter
    ) {
        // Each wheel loops and gets its own WheelSnapHelper instance. Item clicks reach
        // onItemClicked on this dialog, which does nothing.
        layoutManager.setLoopEnabled(true)
        layoutManager.setSnapHelper(WheelSnapHelper())
        layoutManager.setOnItemClickedListener(this)
        recyclerView.setRecycledViewPool(recycledViewPool)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(layoutManager)
        (recyclerView.layoutManager as TimePickerLayoutManager).setItemPrefetchEnabled(true)
        recyclerView.adapter = adapter
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII, so the result string looks the same whatever the
     * device locale's digit set.
     */
    private fun Int.formatTwoDigits(): String = String.format(Locale.ENGLISH, "%02d", this)
}
