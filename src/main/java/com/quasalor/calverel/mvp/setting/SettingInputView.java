/*
 * Lets a presenter pass an old value and a new value to be saved, or report an error for a given
 * key and value.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface SettingInputView extends MvpView {
    void saveValue(@NotNull String oldValue, @NotNull String newValue);

    void showValueError(@NotNull String key, @NotNull String value);
}
