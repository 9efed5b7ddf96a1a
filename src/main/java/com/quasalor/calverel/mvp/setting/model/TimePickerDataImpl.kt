/*
 * Builds the data for the HDR on/off time picker wheels. The constructor seeds the on time from
 * the clock and the off time at 11:59:59. initData then overwrites these from a "start-end"
 * string, and initDataList turns each range into a TimePickerInfo whose position points at the
 * matching stored value. The shared showSecond flag is set during parsing and decides whether two
 * second wheels are added, so read it only after initData has run.
 */
package com.quasalor.calverel.mvp.setting.model

import app.resources.AppResources
import com.lornenex.calverel.app.core.net.NetDelegate
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimePickerDataImpl(builder: NetDelegate.Builder) : NetDelegate(builder) {

    companion object {
        private const val HDR_OFF_MAX_HOUR = 11
        private const val HDR_OFF_MIN_HOUR = 0
        private const val HDR_ON_MAX_HOUR = 23
        private const val HDR_ON_MIN_HOUR = 12
        private const val MAX_HOUR = 23
        private const val MIN_HOUR = 0
        private const val MAX_MINUTE_SECOND = 59
        private const val MIN_MINUTE_SECOND = 0

        /**
         * Because it lives in the companion, one value is shared by every instance. It changes
         * only when initData gets a string that passes the format check, and otherwise keeps what
         * an earlier call left.
         */
        var showSecond = false
    }

    private var mOnHour = 12 //HDR开始时间小时
    private var mOnSeconds = 59//HDR开始时间的秒
    private var mOnMinute = 0//HDR开始时间的分钟
    private var mOffHour = 0//HDR结束时间的小时
    private var mOffMinute = 0//HDR结束时间的分钟
    private var mOffSeconds = 0//HDR结束时间的秒


    init {
        val calendar = Calendar.getInstance()
        //HDR开始时间默认为系统当前时间
        mOnHour = calendar.get(Calendar.HOUR_OF_DAY)
        mOnMinute = calendar.get(Calendar.MINUTE)
        mOnSeconds = calendar.get(Calendar.SECOND)
        //HDR结束时间默认为最大时间
        mOffHour = HDR_OFF_MAX_HOUR
        mOffMinute = MAX_MINUTE_SECOND
        mOffSeconds = MAX_MINUTE_SECOND
    }

    /**
     * Returns the inclusive run min..max, with position set to the first index whose value equals
     * the stored field chosen by viewId. With no match, or for any other viewId, position stays 0.
     * Example: min 12, max 23 and mOnHour 14 give twelve values and position 2, while mOnHour 9
     * leaves position 0, the value 12.
     */
    private fun initDataList(min: Int, max: Int, viewId: Int): TimePickerInfo {
        val list = mutableListOf<Int>()
        //构建数据
        var position = 0
        // When max is not greater than min the list is empty, so min equal to max yields no values
        // rather than one.
        val distance = if (max > min) {
            max - min + 1
        } else {
            0
        }
        for (i in 0 until distance) {
            list.add(min + i)
        }
        for (i in 0 until list.size) {
            //根据实际小时/分钟与控件ID设置默认位置
            if ((viewId == AppResources.Id.rv_hdr_on_hour_list && list[i] == mOnHour)
                || (viewId == AppResources.Id.rv_hdr_on_min_list && list[i] == mOnMinute)
                || (viewId == AppResources.Id.rv_hdr_on_second_list && list[i] == mOnSeconds)
                || (viewId == AppResources.Id.rv_hdr_off_hour_list && list[i] == mOffHour)
                || (viewId == AppResources.Id.rv_hdr_off_min_list && list[i] == mOffMinute)
                || (viewId == AppResources.Id.rv_hdr_off_second_list && list[i] == mOffSeconds)
            ) {
                position = i
                break
            }
        }
        val item = TimePickerInfo(list, position, viewId)
        return item
    }

    fun initData(time: String?): Observable<List<TimePickerInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                //获取时间，并设置默认的小时/分钟
                //初始化HDR开始时间
                if (!time.isNullOrBlank() && time.contains("-") && time.length >= 10) {
                    val locale = Locale.ENGLISH
                    val sdf1: DateFormat = SimpleDateFormat("HH", locale)
                    val sdf2: DateFormat = SimpleDateFormat("mm", locale)
                    val sdf3: DateFormat = SimpleDateFormat("ss", locale)
                    val times = time.split("-")
                    val onTime = times[0]
                    val offTime = times[1]
                    val hourSecondReg = "^(?:[01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d$"
                    // Only the on part is tested, and the off part is parsed with the same
                    // pattern. "08:30:15" sets showSecond, while "08:30" clears it and parsing
                    // uses HH:mm.
                    showSecond = onTime.matches(hourSecondReg.toRegex())
                    val sdf: DateFormat = if (showSecond) {
                        SimpleDateFormat("HH:mm:ss", locale)
                    } else {
                        SimpleDateFormat("HH:mm", locale)
                    }

                    val on: Date?
                    val off: Date?

                    on = sdf.parse(onTime)
                    off = sdf.parse(offTime)

                    // Each field is read back by formatting the parsed Date with a single-field
                    // pattern and converting it to Int, e.g. "08" becomes 8.
                    if (on != null && off != null) {
                        val onHour = sdf1.format(on)
                        mOnHour = Integer.parseInt(onHour)
                        val onMinute = sdf2.format(on)
                        mOnMinute = Integer.parseInt(onMinute)
                        val offHour = sdf1.format(off)
                        mOffHour = Integer.parseInt(offHour)
                        val offMinute = sdf2.format(off)
                        mOffMinute = Integer.parseInt(offMinute)

                        // Without seconds the second fields keep their current values, which come
                        // from init unless an earlier call set them.
                        if (showSecond) {
                            val onSecond = sdf3.format(on)
                            mOnSeconds = Integer.parseInt(onSecond)
                            val offSecond = sdf3.format(off)
                            mOffSeconds = Integer.parseInt(offSecond)
                        }
                    }
                }

                val dataSource: MutableList<TimePickerInfo> = mutableListOf()
                // On the listed models, on hours are limited to 12–23 and off hours to 0–11; all
                // other models get 0–23 for both.
                val isA119Mini = DeviceLogicManager.isCurrentModelIn("A119 MINI", "A119 MINI2", "A129Plus")
                dataSource.add(
                    if (isA119Mini) {
                        initDataList(HDR_ON_MIN_HOUR, HDR_ON_MAX_HOUR, AppResources.Id.rv_hdr_on_hour_list)
                    } else {
                        initDataList(MIN_HOUR, MAX_HOUR, AppResources.Id.rv_hdr_on_hour_list)
                    }
                )
                dataSource.add(initDataList(MIN_MINUTE_SECOND, MAX_MINUTE_SECOND, AppResources.Id.rv_hdr_on_min_list))
                dataSource.add(
                    if (isA119Mini) {
                        initDataList(HDR_OFF_MIN_HOUR, HDR_OFF_MAX_HOUR, AppResources.Id.rv_hdr_off_hour_list)
                    } else {
                        initDataList(MIN_HOUR, MAX_HOUR, AppResources.Id.rv_hdr_off_hour_list)
                    }
                )
                dataSource.add(initDataList(MIN_MINUTE_SECOND, MAX_MINUTE_SECOND, AppResources.Id.rv_hdr_off_min_list))
                // The order is on hour, on minute, off hour, off minute, then the two second
                // wheels only when showSecond is set, giving four or six entries.
                if (showSecond) {
                    dataSource.add(initDataList(MIN_MINUTE_SECOND, MAX_MINUTE_SECOND, AppResources.Id.rv_hdr_on_second_list))
                    dataSource.add(initDataList(MIN_MINUTE_SECOND, MAX_MINUTE_SECOND, AppResources.Id.rv_hdr_off_second_list))
                }
                emitter.onNext(dataSource)
                emitter.onComplete()
            } catch (e: Exception) {
                // b() reports whether the emitter is already disposed
                if (!emitter.isDisposed()) {
                    emitter.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }

    }

}
