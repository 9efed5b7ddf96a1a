/*
 * Lets a presenter hand a list of language entries to the screen in a single call.
 */
package com.quasalor.calverel.mvp.about;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.bean.LanguageInfo;
import com.lornenex.calverel.app.core.mvp.MvpView;

import java.util.List;

public interface AboutListView extends MvpView {
    void showContentList(@NotNull List<LanguageInfo> items);
}
