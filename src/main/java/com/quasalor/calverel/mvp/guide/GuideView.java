/*
 * Lets a presenter hand a list of guide GIF entries to the screen for display.
 */
package com.quasalor.calverel.mvp.guide;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.bean.GuideGifInfo;
import com.lornenex.calverel.app.core.mvp.MvpView;

import java.util.List;

public interface GuideView extends MvpView {
    void showGuideGifs(@NotNull List<GuideGifInfo> items);
}
