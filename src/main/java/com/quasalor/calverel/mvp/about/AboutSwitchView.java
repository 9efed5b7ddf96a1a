/*
 * Lets a presenter set the checked state and the enabled state of one switch separately.
 */
package com.quasalor.calverel.mvp.about;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface AboutSwitchView extends MvpView {
    void setSwitchChecked(boolean checked);

    void setSwitchEnabled(boolean enabled);
}
