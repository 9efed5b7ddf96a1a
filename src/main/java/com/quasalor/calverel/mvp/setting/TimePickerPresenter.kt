/*
 * Loads time-picker entries for a type and shows them one at a time on a SettingTimePickerView.
 * TimePickerDataImpl.initData(type) yields lists of entries. TimeListFlattener splits each list
 * into single TimePickerInfo items, and TimePickerSubscriber calls showTimePicker once for each
 * item.
 */
package com.quasalor.calverel.mvp.setting

import android.content.Context
import com.quasalor.calverel.mvp.setting.model.TimePickerDataImpl
import com.quasalor.calverel.mvp.setting.model.TimePickerInfo
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class TimePickerPresenter(context: Context) : CalveRelPresenter<SettingTimePickerView>(context) {

    private val timePickerData by lazy { TimePickerDataImpl(apiClient) }

    fun loadTimePicker(type: String?) {
        runIfAttached { v ->
            apiClient.setLoadType(0)
            // concatMap keeps the order: a list of three entries gives three showTimePicker calls
            // in list order, and an empty list gives none.
            timePickerData.initData(type)
                .concatMap(TimeListFlattener.FLATTENER)
                .subscribe(TimePickerSubscriber(v, apiClient.buildWithView(v)))
        }
    }

    // Emits each entry of the loaded list as a separate item.
    private class TimeListFlattener private constructor() :
        Function<List<TimePickerInfo>, ObservableSource<out TimePickerInfo>> {

        override fun apply(list: List<TimePickerInfo>): ObservableSource<out TimePickerInfo> {
            return Observable.fromIterable(list)
        }

        companion object {
            /**
             * A single shared instance; the flattener holds no state, so every subscription can
             * reuse it.
             */
            val FLATTENER = TimeListFlattener()
        }
    }

    private class TimePickerSubscriber(
        private val view: SettingTimePickerView,
        c: NetDelegate
    ) : BaseObserver<TimePickerInfo>(c) {

        override fun onNext(viewData: TimePickerInfo) {
            view.showTimePicker(viewData)
        }

        override fun onError(e: Throwable) {
            // The base error handling runs first, and then the stack trace is printed.
            super.onError(e)
            e.printStackTrace()
        }
    }
}
