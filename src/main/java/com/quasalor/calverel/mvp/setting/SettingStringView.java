/*
 * Lets a presenter flag an invalid string input and close the input dialog.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface SettingStringView extends MvpView {
    void showInputError(@NotNull String value);

    void hideInputDialog();
}
