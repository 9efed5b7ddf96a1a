/*
 * Lets a presenter open a time picker whose settings come from a TimePickerInfo.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.mvp.setting.model.TimePickerInfo;
import com.lornenex.calverel.app.core.mvp.MvpView;

public interface SettingTimePickerView extends MvpView {
    void showTimePicker(@NotNull TimePickerInfo info);
}
