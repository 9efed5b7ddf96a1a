/*
 * Lets a presenter show a block of text content and close the text dialog.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface SettingTextView extends MvpView {
    void showText(@NotNull String content);

    void hideTextDialog();
}
