/*
 * Runs the device guide: the model info from the launch intent names the guides that
 * GuidePresenter loads, and showGuideGifs puts them into the ViewPager. goNextPage advances the
 * pager or, past the last page, opens Wi-Fi settings; when that screen returns, the activity
 * reports RESULT_OK, opens MainActivity with the same model info and finishes.
 */
package com.quasalor.calverel.ui.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import com.bumptech.glide.Glide
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.bean.GuideGifInfo
import com.quasalor.calverel.databinding.GuideListActBinding
import com.quasalor.calverel.mvp.guide.GuidePresenter
import com.quasalor.calverel.mvp.guide.GuideView
import com.quasalor.calverel.ui.MainActivity
import com.quasalor.calverel.ui.guide.adapter.GuidePagerAdapter
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.device.bean.DeviceModelInfo

class GuideAct : BaseActivity<GuideView, GuidePresenter, GuideListActBinding>(), GuideView {
    private var deviceModelInfo: DeviceModelInfo? = null

    private val pagerAdapter: GuidePagerAdapter by lazy {
        GuidePagerAdapter(this)
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the callback runs whatever result the settings screen returns.
     */
    private val settingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> openMainAfterResult(result) }

    private fun openMainAfterResult(result: ActivityResult) {
        // Sets RESULT_OK with the launch intent for a caller that started this activity for a
        // result.
        setResult(Activity.RESULT_OK, getIntent())
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("extra_model_info", deviceModelInfo)
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        startActivity(intent)
        finish()
    }

    override fun getToolbar(): AppToolbar? {
        return null
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.guideViewpager.setAdapter(pagerAdapter)
    }

    override fun showGuideGifs(dataList: MutableList<GuideGifInfo>) {
        pagerAdapter.replaceGuides(dataList)
    }

    override fun createPresenter(): GuidePresenter {
        return GuidePresenter(this)
    }

    override fun createBinding(): GuideListActBinding {
        val binding: GuideListActBinding = GuideListActBinding.inflate(getLayoutInflater())
        return binding
    }

    fun goNextPage() {
        val nextPage = binding.guideViewpager.getCurrentItem() + 1
        // Example: with three pages and item 2 showing, nextPage is 3, which equals itemCount, so
        // settings opens instead of paging.
        if (nextPage == pagerAdapter.itemCount) {
            settingsLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
        } else {
            binding.guideViewpager.setCurrentItem(nextPage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceModelInfo = IntentCompat.getParcelableExtra(
            getIntent(),
            "extra_model_info",
            DeviceModelInfo::class.java
        )
        // Requires the intent to carry a DeviceModelInfo with a non-null name; otherwise this
        // throws before any page loads.
        presenter.loadGuides(deviceModelInfo!!.name!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees Glide's memory cache, which the guide pages' GIF loads fill.
        Glide.get(this).clearMemory()
    }
}
