/*
 * Extends the setting-list contract with save, reset and close notifications, plus enabled and
 * checked states that are each tied to the SettingItemContent they change.
 */
package com.quasalor.calverel.mvp.setting;

import org.jetbrains.annotations.NotNull;

import com.quasalor.calverel.bean.SettingItemContent;

public interface SettingDetailView extends SettingListView {
    void onSettingsSaved();

    void onResetSettings();

    void onDetailClosed();

    void setDetailEnabled(boolean enabled, @NotNull SettingItemContent content);

    void setDetailChecked(boolean checked, @NotNull SettingItemContent content);
}
