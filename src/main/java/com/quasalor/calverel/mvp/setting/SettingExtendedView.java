/*
 * Adds no methods to SettingListView, so it carries that contract over unchanged.
 */
package com.quasalor.calverel.mvp.setting;

public interface SettingExtendedView extends SettingListView {
}
