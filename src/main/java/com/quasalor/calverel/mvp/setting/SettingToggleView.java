/*
 * Lets a presenter set the progress indicator's visibility or hide it directly.
 */
package com.quasalor.calverel.mvp.setting;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface SettingToggleView extends MvpView {
    void setProgressVisible(boolean visible);

    void hideProgress();
}
