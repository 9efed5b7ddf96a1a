/*
 * Shows a notifications settings screen with a master switch and an upgrade-notification switch,
 * both drawn as image views whose selected state means on. setupToolbar reads both stored values
 * from the presenter and wires the click handlers. Each click flips a switch and passes the new
 * value to the presenter's setter.
 */
package com.quasalor.calverel.ui.about

import android.os.Bundle
import android.view.View
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.LayoutAboutNotifyManagerBinding
import com.quasalor.calverel.mvp.about.AboutNotifySetManagerPresenter
import com.quasalor.calverel.mvp.about.AboutSwitchView
import com.quasalor.calverel.widget.AppToolbar
import app.resources.AppResources

class AboutNotifySetManagerAct : BaseActivity<AboutSwitchView, AboutNotifySetManagerPresenter, LayoutAboutNotifyManagerBinding>(), AboutSwitchView {

    override fun getLayoutId(): Int {
        return AppResources.Id.toolbar
    }

    override fun createPresenter(): AboutNotifySetManagerPresenter {
        return AboutNotifySetManagerPresenter(this)
    }

    override fun createBinding(): LayoutAboutNotifyManagerBinding {
        return LayoutAboutNotifyManagerBinding.inflate(layoutInflater)
    }

    /**
     * Hides the heading and the upgrade-switch row when the master switch is off. GONE also
     * removes the space they take in the layout.
     */
    override fun setSwitchChecked(isChecked: Boolean) {
        binding.ivSwitchState.isSelected = isChecked
        binding.tvNotifyHead.visibility = if (isChecked) View.VISIBLE else View.GONE
        binding.itemUpgradeNotifySwitch.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    /**
     * The value becomes the selected state of ivUpgradeSwitch, and that state is what shows the
     * switch as on or off.
     */
    override fun setSwitchEnabled(enabled: Boolean) {
        binding.ivUpgradeSwitch.isSelected = enabled
    }

    override fun getToolbar(): AppToolbar = binding.toolbar

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // Seeds both switches from the presenter. Setting isSelected fires no click listener, so
        // nothing is written back here.
        setSwitchChecked(presenter.isNotifyAllEnabled())
        setSwitchEnabled(presenter.isUpgradeNotifyEnabled())

        // The handler flips the selection before calling the presenter, so the presenter gets the
        // state now on screen.
        binding.ivSwitchState.setOnClickListener { v: View ->
            binding.ivSwitchState.isSelected = !binding.ivSwitchState.isSelected
            presenter.setNotifyAll(binding.ivSwitchState.isSelected)
        }
        binding.ivUpgradeSwitch.setOnClickListener { v: View ->
            binding.ivUpgradeSwitch.isSelected = !binding.ivUpgradeSwitch.isSelected
            presenter.setNotifyUpgrade(binding.ivUpgradeSwitch.isSelected)
        }
    }
}
