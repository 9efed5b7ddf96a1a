/*
 * Lets a presenter show or hide an update indicator with one flag.
 */
package com.quasalor.calverel.mvp.about;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface AboutVersionView extends MvpView {
    void setUpdateVisible(boolean visible);
}
