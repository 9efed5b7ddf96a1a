/*
 * Lets a presenter set the check mark's visibility or hide it outright.
 */
package com.quasalor.calverel.mvp.setting;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface SettingSwitchView extends MvpView {
    void setCheckVisible(boolean visible);

    void hideCheck();
}
