/*
 * Adds to the setting list the display of one switch item, a list refresh and a notice that the
 * switch was saved.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.bean.SettingItemContent;

public interface SettingSwitchListView extends SettingListView {
    void showSwitchItem(@NotNull SettingItemContent item);

    void refreshSwitchList();

    void onSwitchSaved();
}
