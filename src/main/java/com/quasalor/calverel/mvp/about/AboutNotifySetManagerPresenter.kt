/*
 * Keeps two notification switches in SharedPreferencesProvider as the strings "1" and "0", under
 * the keys defined below. A missing key reads as "1", so both switches count as on until first
 * written. The setters run only while a view is attached. Turning off the notify-all switch also
 * turns the upgrade switch off.
 */
package com.quasalor.calverel.mvp.about

import android.content.Context
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter

class AboutNotifySetManagerPresenter(context: Context) :
    CalveRelPresenter<AboutSwitchView>(context) {
    private val appContext: Context = context

    fun isNotifyAllEnabled(): Boolean {
        // Any stored value other than "1" counts as off.
        val value = SharedPreferencesProvider.getStringOrDefault(appContext, KEY_NOTIFY_ALL, "1")
        return value == "1"
    }

    fun isUpgradeNotifyEnabled(): Boolean {
        val value = SharedPreferencesProvider.getStringOrDefault(appContext, KEY_NOTIFY_UPGRADE, "1")
        return value == "1"
    }

    fun setNotifyAll(enabled: Boolean) {
        runIfAttached { view -> applyNotifyAll(enabled, this, view) }
    }

    fun setNotifyUpgrade(enabled: Boolean) {
        runIfAttached { view -> applyNotifyUpgrade(this, enabled, view) }
    }

    companion object {
        const val KEY_NOTIFY_ALL = "notify_all_switch_key"
        const val KEY_NOTIFY_UPGRADE = "notify_upgrade_switch_key"

        /**
         * Example: enabled=false stores "0" under KEY_NOTIFY_ALL. It then calls
         * setNotifyUpgrade(false), which stores "0" for upgrade and disables the view's switch,
         * and disables it again here before setSwitchChecked(false). Enabling notify-all stores
         * "1" and checks the switch, but leaves the stored upgrade value and the switch's enabled
         * state as they were.
         */
        fun applyNotifyAll(
            enabled: Boolean,
            presenter: AboutNotifySetManagerPresenter,
            view: AboutSwitchView
        ) {
            val value = if (enabled) "1" else "0"
            SharedPreferencesProvider.insertKeyValue(presenter.appContext, KEY_NOTIFY_ALL, value)
            if (!enabled) {
                presenter.setNotifyUpgrade(false)
                view.setSwitchEnabled(false)
            }
            view.setSwitchChecked(enabled)
        }

        fun applyNotifyUpgrade(
            presenter: AboutNotifySetManagerPresenter,
            enabled: Boolean,
            view: AboutSwitchView
        ) {
            val value = if (enabled) "1" else "0"
            SharedPreferencesProvider.insertKeyValue(presenter.appContext, KEY_NOTIFY_UPGRADE, value)
            // The upgrade value also sets whether the view's switch is enabled, not whether it is
            // checked.
            view.setSwitchEnabled(enabled)
        }
    }
}
