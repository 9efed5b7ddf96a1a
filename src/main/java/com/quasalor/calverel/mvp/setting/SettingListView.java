/*
 * Base setting-list contract that the detail, extended and switch-list views build on, letting a
 * presenter show the whole list, show one item or hide the list.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.bean.SettingItemContent;
import com.lornenex.calverel.app.core.mvp.MvpView;

import java.util.List;

public interface SettingListView extends MvpView {
    void showSettingList(@NotNull List<SettingItemContent> items);

    void showSettingItem(@NotNull SettingItemContent item);

    void hideSettingList();
}
