/*
 * Shows a month grid of days where the user picks several days, by tapping, by dragging across
 * cells, or through last 7, 30 or 90 day shortcuts. Selected days live in selectedDates. Each grid
 * rebuild runs in a coroutine: a snapshot is taken on the main thread, the items are built on
 * Dispatchers.Default, and the list is submitted back to the adapter. Single-day changes skip the
 * full rebuild and patch only the touched cell and its two neighbours. The grid is first built by
 * setFileDateList or a month button, and the positive button passes the chosen days as yyyy-MM-dd
 * strings to the listener.
 */
package com.quasalor.calverel.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import com.quasalor.calverel.bean.CalendarDateItem
import com.quasalor.calverel.databinding.DatePickerViewBinding
import com.lornenex.calverel.app.core.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quasalor.calverel.widget.ButtonRippleHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MultiDatePickerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "MultiDatePickerView"
        const val MONTH_TITLE_FORMAT = "yyyy年MM月"
        const val MONTH_KEY_FORMAT = "yyyy-MM"

        /**
         * Compares only calendar fields, not time of day, so two instances at different hours of
         * the same date match; each side reads its own fields.
         */
        fun Calendar.isSameDay(other: Calendar): Boolean {
            return this.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
                    this.get(Calendar.MONTH) == other.get(Calendar.MONTH) &&
                    this.get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH) &&
                    this.get(Calendar.ERA) == other.get(Calendar.ERA)
        }
    }

    /**
     * Inflating with attachToRoot true puts the layout straight inside this LinearLayout.
     */
    private val binding: DatePickerViewBinding =
            DatePickerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The SupervisorJob keeps one failed build from cancelling the scope, and the Main dispatcher
     * lets launched code touch views and the adapter.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds the latest grid build so a new month or data change can cancel it first.
     */
    private var calendarJob: Job? = null

    private val isChineseLocale by lazy { Locale.getDefault().language == "zh" }
    /**
     * Chosen once, on first use, from the default locale: a Chinese month title for zh, otherwise
     * year-month digits.
     */
    private val dateFormat by lazy {
        if (isChineseLocale) SimpleDateFormat(
                "yyyy年MM月", Locale.getDefault()
        ) else SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
    }
    private val dateYYYYMMddFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH) }
    private lateinit var calendarAdapter: CalendarAdapter

    /**
     * Only its year and month matter; they choose which month the grid shows.
     */
    private var currentCalendar: Calendar = Calendar.getInstance()
    /**
     * Holds clones, never the adapter's own Calendar objects. Selection paths check isSameDay
     * first, so no date appears twice.
     */
    private val selectedDates: MutableSet<Calendar> = mutableSetOf()
    private var onDateSelectedListener: ((selectedDates: ArrayList<String>) -> Unit)? = null
    /**
     * Days that have data, as yyyy-MM-dd strings; only these days can start a drag selection.
     */
    private val fileDates: ArrayList<String> = ArrayList()

    /**
     * Only wires views and listeners; the grid stays empty until setFileDateList or a month button
     * builds it.
     */
    init {
        setupViews()
    }

    private fun setupViews() {
        binding.calendarGrid.apply {
            layoutManager = GridLayoutManager(context, 7)
            overScrollMode = View.OVER_SCROLL_NEVER
            setHasFixedSize(true)
            itemAnimator = null
            addItemDecoration(DayItemDecoration(this))
            calendarAdapter = CalendarAdapter()
            adapter = calendarAdapter

            // Press and drag across days to select or deselect several at once
            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                // Set on ACTION_DOWN and fixed for the whole drag: true adds each day passed over,
                // false removes it.
                private var isSelecting = false
                private var lastPosition = RecyclerView.NO_POSITION
                private var isTouching = false

                override fun onInterceptTouchEvent(
                        rv: RecyclerView, event: MotionEvent
                ): Boolean {
                    // A touch between cells or on a recycled view without a position is ignored.
                    val childView = rv.findChildViewUnder(event.x, event.y) ?: return false
                    val position = rv.getChildAdapterPosition(childView)
                    if (position == RecyclerView.NO_POSITION) return false

                    val item = calendarAdapter.currentList[position]

                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            isTouching = true
                            lastPosition = position
                            isSelecting = false
                            // A press on an unselected day with data starts a select drag, a press
                            // on a selected day starts a deselect drag, and any other day shows a
                            // toast and leaves the drag in deselect mode.
                            if (item.hasData && !item.isSelected) {
                                isSelecting = true
                                toggleDate(item.date)
                            } else if (item.isSelected) {
                                deselectDate(item.date)
                            } else {
                                ToastUtils.showToastInContext(context, AppResources.StringRes.date_picker_select_day_fail)
                            }
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Acts only when the finger enters a new cell, so repeated move events
                            // inside one day do not toggle it back and forth.
                            if (isTouching && position != lastPosition) {
                                lastPosition = position
                                // In select mode, days without data are skipped but the drag
                                // continues across them.
                                if (isSelecting) { if (item.hasData) selectDate(item.date) }
                                else deselectDate(item.date)
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isTouching = false
                            lastPosition = RecyclerView.NO_POSITION
                        }
                    }
                    // The listener never claims the gesture, so it only observes each event and
                    // the RecyclerView handles it as usual.
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
        }

        ButtonRippleHelper.applyRipple(binding.last7Days)
        ButtonRippleHelper.applyRipple(binding.last30Days)
        ButtonRippleHelper.applyRipple(binding.last90Days)
        ButtonRippleHelper.applyRipple(binding.prevMonth)
        ButtonRippleHelper.applyRipple(binding.nextMonth)
        ButtonRippleHelper.applyRipple(binding.btnPositive)
        ButtonRippleHelper.applyRipple(binding.btnNegative)

        binding.prevMonth.setOnClickListener { onPrevMonthClicked(it) }
        binding.nextMonth.setOnClickListener { onNextMonthClicked(it) }
        binding.last7Days.setOnClickListener { onLast7DaysClicked(it) }
        binding.last30Days.setOnClickListener { onLast30DaysClicked(it) }
        binding.last90Days.setOnClickListener { onLast90DaysClicked(it) }
        binding.btnPositive.setOnClickListener { onPositiveClicked(it) }
        binding.btnNegative.setOnClickListener { onNegativeClicked(it) }
        // Sets the disabled look at start, since nothing is selected yet.
        updateConfirmButton()
    }

    private fun onPrevMonthClicked(view: View) {
        // Calendar carries the year over, so going back from January gives December of the year
        // before.
        currentCalendar.add(Calendar.MONTH, -1)
        updateCalendarView()
    }

    private fun onNextMonthClicked(view: View) {
        currentCalendar.add(Calendar.MONTH, 1)
        updateCalendarView()
    }

    private fun onLast7DaysClicked(view: View) {
        setQuickSelectorButton(view.id)
    }

    private fun onLast30DaysClicked(view: View) {
        setQuickSelectorButton(view.id)
    }

    private fun onLast90DaysClicked(view: View) {
        setQuickSelectorButton(view.id)
    }

    private fun onPositiveClicked(view: View) {
        notifyDateSelection()
    }

    /**
     * Clears the selection and also reports the empty list to the listener, then redraws grid,
     * confirm button and shortcut states.
     */
    private fun onNegativeClicked(view: View) {
        selectedDates.clear()
        notifyDateSelection()
        updateCalendarView()
        updateConfirmButton()
        updateQuickSelectorState()
    }


    /**
     * Toggles the tapped shortcut and turns the other two off. Tapping an active shortcut again
     * gives n = 0, which clears the selection; for example, a second tap on last 30 days leaves
     * nothing selected.
     */
    private fun setQuickSelectorButton(id: Int) {
        var n = 0
        when (id) {
            AppResources.Id.last7Days -> {
                binding.last7Days.isSelected = !binding.last7Days.isSelected
                n = if (binding.last7Days.isSelected) 7 else 0
                binding.last30Days.isSelected = false
                binding.last90Days.isSelected = false
            }

            AppResources.Id.last30Days -> {
                binding.last7Days.isSelected = false
                binding.last30Days.isSelected = !binding.last30Days.isSelected
                n = if (binding.last30Days.isSelected) 30 else 0
                binding.last90Days.isSelected = false
            }

            AppResources.Id.last90Days -> {
                binding.last7Days.isSelected = false
                binding.last30Days.isSelected = false
                binding.last90Days.isSelected = !binding.last90Days.isSelected
                n = if (binding.last90Days.isSelected) 90 else 0

            }
        }
        selectLastNDays(n)

    }

    /**
     * The positive button is enabled, with the red style, only while at least one day is selected.
     */
    private fun updateConfirmButton() {
        val isHasSelectedDate = selectedDates.isNotEmpty()
        if (isHasSelectedDate) {
            binding.btnPositive.isEnabled = true
            binding.btnPositive.setBackgroundResource(AppResources.Drawable2.app_alert_dialog_positive_btn_red_background)
            binding.btnPositive.setTextColor(
                ContextCompat.getColor(context, AppResources.Color2.app_alert_dialog_positive_text_color)
            )
        } else {
            binding.btnPositive.isEnabled = false
            binding.btnPositive.setBackgroundResource(AppResources.Drawable2.app_alert_dialog_negative_btn_gray_background)
            binding.btnPositive.setTextColor(
                ContextCompat.getColor(context, AppResources.Color2.app_alert_dialog_negative_text_color)
            )
        }
    }

    /**
     * Not in the set means select, already present means deselect.
     */
    private fun toggleDate(date: Calendar) {
        val existingDate = selectedDates.find { it.isSameDay(date) }
        if (existingDate != null) {
            deselectDate(date)
        } else {
            selectDate(date)
        }
    }

    /**
     * The confirm button and shortcut states refresh even when the date was not selected.
     */
    private fun deselectDate(date: Calendar) {
        val existingDate = selectedDates.find { it.isSameDay(date) }
        if (existingDate != null) {
            selectedDates.remove(existingDate)
            refreshItemsAround(date)
        }
        updateConfirmButton()
        updateQuickSelectorState()
    }

    /**
     * A cell's look depends on whether its neighbours are selected, so changing the day at index
     * 10 also rebuilds items 9 and 11. Only those items are copied into a new list, which is
     * submitted to the adapter.
     */
    private fun refreshItemsAround(date: Calendar) {
        val currentList = calendarAdapter.currentList
        val dateIndex = currentList.indexOfFirst { it.date.isSameDay(date) }
        if (dateIndex != -1) {
            val indicesToUpdate = mutableListOf<Int>()
            // Bounds checks keep the first and last cells from reaching outside the list.
            if (dateIndex > 0) indicesToUpdate.add(dateIndex - 1)
            indicesToUpdate.add(dateIndex)
            if (dateIndex < currentList.size - 1) indicesToUpdate.add(dateIndex + 1)

            val newList = currentList.toMutableList()
            indicesToUpdate.forEach { index ->
                newList[index] = updateItem(newList[index], index, newList)
            }
            calendarAdapter.submitList(newList)
        }
    }


    /**
     * The title updates at once; the grid follows when the background build finishes.
     */
    private fun updateCalendarView() {
        binding.monthYearText.text = dateFormat.format(currentCalendar.time)

        // Cancelling first means an older build stops before submitting its list, so a slower
        // earlier month cannot overwrite a newer one.
        calendarJob?.cancel()
        calendarJob = scope.launch {
            val items = generateCalendarItems(currentCalendar)
            calendarAdapter.submitList(items)
        }
    }

    private fun updateQuickSelectorState() {
        binding.last7Days.isSelected = isLastNDaysSelected(7)
        binding.last30Days.isSelected = isLastNDaysSelected(30)
        binding.last90Days.isSelected = isLastNDaysSelected(90)
    }

    /**
     * A build cancelled by detaching is restarted here; one that had already finished is not
     * rerun.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (calendarJob?.isCancelled == true) updateCalendarView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancelChildren stops running builds but keeps the scope alive, so launches after
        // reattaching still work.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * The set keeps insertion order, so strings follow the order in which days were picked, not
     * date order.
     */
    private fun notifyDateSelection() {
        val selectedDateStrings = ArrayList<String>().apply {
            selectedDates.forEach { add(dateYYYYMMddFormat.format(it.time)) }
        }
        onDateSelectedListener?.invoke(selectedDateStrings)
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the view, then
     * rebuilds the grid to refresh the data markers.
     */
    fun setFileDateList(fileDates: ArrayList<String>) {
        this.fileDates.clear()
        this.fileDates.addAll(fileDates)
        updateCalendarView()
    }

    fun setOnDateSelectedListener(listener: (ArrayList<String>) -> Unit) {
        onDateSelectedListener = listener
    }

    /**
     * Recomputes the three selection flags from selectedDates and the item's neighbours in the
     * given list; other fields are kept by copy.
     */
    private fun updateItem(
            item: CalendarDateItem, index: Int, items: List<CalendarDateItem>
    ): CalendarDateItem {
        val isPreviousSelected =
                index > 0 && selectedDates.any { it.isSameDay(items[index - 1].date) }
        val isNextSelected =
                index < items.size - 1 && selectedDates.any { it.isSameDay(items[index + 1].date) }
        val isSelected = selectedDates.any { it.isSameDay(item.date) }

        return item.copy(
                isSelected = isSelected,
                isPreviousSelected = isPreviousSelected,
                isNextSelected = isNextSelected
        )
    }

    private suspend fun generateCalendarItems(calendar: Calendar): List<CalendarDateItem> {
        // Copies taken on Main, since the items are built on Dispatchers.Default.
        val selectedSnapshot = selectedDates.map { it.clone() as Calendar }
        val fileDatesSnapshot = ArrayList(fileDates)
        val calendarSnapshot = calendar.clone() as Calendar
        return withContext(Dispatchers.Default) {
                // A new formatter per build is used because SimpleDateFormat is not thread-safe
                // and this code runs off the main thread.
                val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val calendarDays = buildCalendarDays(calendarSnapshot)
                val today = Calendar.getInstance()

                calendarDays.mapIndexed { index, date ->
                    val isSelected = selectedSnapshot.any { it.isSameDay(date) }
                    // With seven columns, indices 0, 7, 14 begin rows and 6, 13, 20 end them.
                    val isStart = index % 7 == 0
                    val isEnd = index % 7 == 6
                    val isPreviousSelected =
                            index > 0 && selectedSnapshot.any { it.isSameDay(calendarDays[index - 1]) }
                    val isNextSelected =
                            index < calendarDays.size - 1 && selectedSnapshot.any { it.isSameDay(calendarDays[index + 1]) }
                    val isToday = date.isSameDay(today)
                    // A day counts as having data only if its yyyy-MM-dd text exactly matches an
                    // entry in fileDates.
                    val hasData = fileDatesSnapshot.indexOf(dayFormat.format(date.time)) >= 0

                    CalendarDateItem(
                            date = date,
                            isToday = isToday,
                            isSelected = isSelected,
                            isFirstInRow = isStart,
                            isLastInRow = isEnd,
                            isPreviousSelected = isPreviousSelected,
                            isNextSelected = isNextSelected,
                            hasData = hasData
                    )
                }
            }
    }

    /**
     * Returns whole weeks that start on Sunday, padded with days from the previous and next
     * months. For a 31-day month starting on Wednesday: 3 leading days plus 31 is 34, then 1
     * trailing day gives 35 cells.
     */
    private fun buildCalendarDays(calendar: Calendar): List<Calendar> {
        val days = mutableListOf<Calendar>()
        val firstDayOfMonth = calendar.clone() as Calendar
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1)
        val lastDayOfMonth = calendar.clone() as Calendar
        lastDayOfMonth.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))

        // Fill the first week with days of the previous month
        val firstDayOfWeek = firstDayOfMonth.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. Inserting each earlier day at index 0 keeps them
        // in ascending order: for Wednesday (4), the list ends up as day -3, -2, -1.
        for (i in 1 until firstDayOfWeek) {
            days.add(
                    0,
                    (firstDayOfMonth.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -i) }
            )
        }

        // Add days of the month
        val currentDay = firstDayOfMonth.clone() as Calendar
        // Both calendars come from the same source, so they share a time of day and the last day
        // itself is still included.
        while (!currentDay.after(lastDayOfMonth)) {
            days.add(currentDay.clone() as Calendar)
            currentDay.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Fill the last week with days of the next month
        while (days.size % 7 != 0) {
            // currentDay already points to the first day of the next month, so the padding
            // continues from there.
            days.add(currentDay.clone() as Calendar)
            currentDay.add(Calendar.DAY_OF_MONTH, 1)
        }

        return days
    }

    /**
     * True only for exactly today and the n - 1 days before it. Since the set holds no duplicate
     * days, matching size plus every entry falling in that window means the sets are equal.
     */
    private fun isLastNDaysSelected(n: Int): Boolean {
        if (selectedDates.size != n) return false

        val expectedDates = mutableSetOf<Calendar>()
        for (i in 0 until n) {
            expectedDates.add(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -i) })
        }

        return selectedDates.all { cal -> expectedDates.any { it.isSameDay(cal) } }
    }

    private fun selectDate(date: Calendar) {
        val existingDate = selectedDates.find { it.isSameDay(date) }
        if (existingDate == null) {
            // A clone is stored so later changes to the adapter's Calendar cannot change the
            // selection.
            selectedDates.add(date.clone() as Calendar)
            refreshItemsAround(date)
        }
        updateConfirmButton()
        updateQuickSelectorState()
    }

    /**
     * Replaces the selection with today and the n - 1 days before it; n = 7 gives today back to
     * six days ago, and n = 0 clears everything.
     */
    private fun selectLastNDays(n: Int) {
        selectedDates.clear()
        for (i in 0 until n) {
            selectedDates.add(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -i) })
        }
        // Moves the grid back to the current month so the new selection is visible.
        currentCalendar = Calendar.getInstance()
        updateCalendarView()
        updateConfirmButton()
    }
}
