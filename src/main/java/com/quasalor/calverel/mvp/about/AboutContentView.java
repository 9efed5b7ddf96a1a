/*
 * Lets a presenter push a list of about-content entries to the screen and switch a loading
 * indicator on or off.
 */
package com.quasalor.calverel.mvp.about;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.bean.AboutContentInfo;
import com.lornenex.calverel.app.core.mvp.MvpView;

import java.util.List;

public interface AboutContentView extends MvpView {
    void showContents(@NotNull List<AboutContentInfo> items);

    void setLoading(boolean loading);
}
