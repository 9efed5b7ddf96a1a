/*
 * Opens the dialog_file_date_picker layout as an activity's content and looks up its
 * MultiDatePickerView by AppResources.Id.datePicker, with no further setup or result handling.
 */
package com.quasalor.calverel.ui.dialog

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quasalor.calverel.widget.calendar.MultiDatePickerView
import app.resources.AppResources

class DatePickerActivity : AppCompatActivity(){
    companion object {
        private const val TAG = "DatePickerActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(AppResources.Layout.dialog_file_date_picker)
        var datePickerView: MultiDatePickerView = this.findViewById(AppResources.Id.datePicker)

    }
}
