/*
 * Lets a presenter show the result of a file-handling operation and, in a separate call, signal
 * that the handling has completed.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;
import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo;

public interface SettingFileResultView extends MvpView {
    void showDealResult(@NotNull FileDealWithResultInfo info);

    void onDealComplete();
}
