/*
 * Shows the about list screen and turns taps on its rows into actions. setupToolbar attaches the
 * adapter and divider, adds a long-press handler on the toolbar title, and asks the presenter for
 * the rows, which come back through showContents. onItemClick switches on each row's itemId: it
 * opens web pages in AboutWebViewAct, opens other settings screens, starts a version request, or
 * asks before clearing the cache. setLoading shows the "latest version" dialog when the presenter
 * reports back.
 */
package com.quasalor.calverel.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.bean.AboutContentInfo
import com.quasalor.calverel.databinding.AboutQuasalorMainBinding
import com.quasalor.calverel.mvp.about.AboutContentView
import com.quasalor.calverel.mvp.about.AboutManagerPresenter
import com.quasalor.calverel.ui.about.adapter.AboutListAdapter
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import com.quasalor.calverel.ui.setting.DivideItemDecoration
import com.quasalor.calverel.widget.AppToolbar
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.calverel.app.core.utils.BaseUtils
import listener.OnItemClickListener
import app.resources.AppResources

class AboutManagerAct : BaseActivity<AboutContentView, AboutManagerPresenter, AboutQuasalorMainBinding>(), AboutContentView,
    OnItemClickListener {
    companion object {
        const val TAG = "AboutManagerAct"
    }

    /**
     * The adapter is created on first use in setupToolbar; registering this activity as its
     * listener routes row taps to onItemClick.
     */
    private val aboutListAdapter: AboutListAdapter by lazy {
        AboutListAdapter().apply {
            itemChildClickListener = this@AboutManagerAct
        }
    }

    /**
     * Counts long presses on the title; it goes back to zero each time it reaches two.
     */
    private var clickCount = 0
    override fun getLayoutId(): Int {
        return AppResources.Id.toolbar
    }

    override fun getToolbar(): AppToolbar? {
        return binding.toolbar
    }

    override fun createPresenter(): AboutManagerPresenter {
        return AboutManagerPresenter(this)
    }

    override fun createBinding(): AboutQuasalorMainBinding {
        return AboutQuasalorMainBinding.inflate(layoutInflater)
    }

    /**
     * Only the positive button reaches the presenter, through requestDetail; the negative listener
     * is empty.
     */
    private fun showClearCacheDialog() {
        AppAlertDialog.Builder()
            .withContentRes(AppResources.StringRes.clear_cache_hint)
            .withContentGravity(Gravity.CENTER)
            .withPositiveListener { presenter.requestDetail() }
            .withNegativeListener { }
            .build()
            .show(supportFragmentManager, "clear_cache_dialog")
    }

    /**
     * Replaces the adapter's whole list with the rows from the presenter.
     */
    override fun showContents(aboutList: MutableList<AboutContentInfo>) {
        aboutListAdapter.setList(aboutList)
    }

    /**
     * The result flag is not read; the dialog is always shown through invokeWithResultCode.
     */
    override fun setLoading(result: Boolean) {
        invokeWithResultCode {
            AppAlertDialog.Builder()
                .withContentRes(AppResources.StringRes.about_app_version_latest)
                .withContentGravity(Gravity.CENTER)
                .withPositiveListener { }
                .build()
                .show(supportFragmentManager, "app_version_latest_dialog_tag")
        }
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // Position indexes the adapter's current list, so the row matches what was set last in
        // showContents.
        val aboutContentInfo = aboutListAdapter.getItem(position)
        // The when has no else branch, so a row with any other itemId does nothing.
        when (aboutContentInfo.itemId) {
            AppResources.Id.item_app_version -> {
                setRequestCode(AppResources.StringRes.loading_requesting)
                presenter.requestFlag()
            }

            AppResources.Id.item_app_question -> {
                val intent =
                    Intent(this@AboutManagerAct, AboutWebViewAct::class.java)
                // Every web-page branch passes the same "title" and "url" extras. Local pages are
                // loaded from the app's assets, and their file names come from string resources.
                intent.putExtra("title", aboutContentInfo.itemName)
                intent.putExtra(
                    "url",
                    "file:///android_asset/" + getString(AppResources.StringRes.web_question_htm)
                )
                startActivity(intent)
            }

            AppResources.Id.item_app_contact_us -> {
                // This is an implicit intent whose action comes from a resource. setPackage limits
                // the match to activities in this app, so the resource decides which contact
                // screen opens.
                val action = getString(AppResources.StringRes.about_contact_act)
                val intent = Intent()
                intent.action = action
                intent.setPackage(packageName)
                startActivity(intent)
            }

            AppResources.Id.item_app_user_agreement -> {
                val intent =
                    Intent(this@AboutManagerAct, AboutWebViewAct::class.java)
                intent.putExtra("title", aboutContentInfo.itemName)
                intent.putExtra(
                    "url",
                    "file:///android_asset/" + getString(AppResources.StringRes.web_user_agreement_htm)
                )
                startActivity(intent)
            }

            AppResources.Id.item_app_user_privacy_policy -> {
                val intent =
                    Intent(this@AboutManagerAct, AboutWebViewAct::class.java)
                intent.putExtra("title", aboutContentInfo.itemName)
                intent.putExtra(
                    "url",
                    "file:///android_asset/" + getString(AppResources.StringRes.web_user_privacy_policy_html)
                )
                startActivity(intent)
            }
            // The ICP row uses the same web view screen but loads an external site instead of an
            // asset file.
            AppResources.Id.item_app_icp -> {
                val intent =
                    Intent(this@AboutManagerAct, AboutWebViewAct::class.java)
                intent.putExtra("title", aboutContentInfo.itemName)
                intent.putExtra(
                    "url",
                    "https://beian.miit.gov.cn/"
                )
                startActivity(intent)
            }
            AppResources.Id.item_app_language -> {
                val intent = Intent(this@AboutManagerAct, AboutSetLanguageAct::class.java)
                startActivity(intent)
            }
            AppResources.Id.item_app_cache_manager -> {
                // As with the version row, setRequestCode is called with the loading string before
                // the action, here before the confirm dialog is shown.
                setRequestCode(AppResources.StringRes.loading_requesting)
                showClearCacheDialog()
            }
            AppResources.Id.item_app_notify_set -> {
                val intent =
                    Intent(this@AboutManagerAct, AboutNotifySetManagerAct::class.java)
                startActivity(intent)
            }

        }
    }

    override fun setupToolbar(state: Bundle?) {
        super.setupToolbar(state)
        // getDimensionPixelOffset truncates the scaled value; e.g. 18dp at density 2.625 is
        // 47.25px, which gives 47.
        val dividerHeight = resources.getDimensionPixelOffset(AppResources.Dimen.dp_18) //此处将dp18转为px像素
        val divider: DivideItemDecoration = DivideItemDecoration(this, DividerItemDecoration.VERTICAL, dividerHeight)
        val drawable = ContextCompat.getDrawable(this, AppResources.Drawable2.about_divider)
        // The non-null assertion throws if the divider drawable cannot be loaded.
        divider.setDrawable(drawable!!)

        val rv = binding.recyclerAboutContentList
        rv.adapter = aboutListAdapter
        rv.addItemDecoration(divider)

        // The title view may be null, and then no handler is added. Each long press cancels any
        // running vibration and vibrates for 50 ms. On the second press the count hits two, resets
        // to zero, and clearState runs. Returning true consumes the press so no click follows.
        binding.toolbar.centerTextView?.setOnLongClickListener {
            val vibrator = BaseUtils.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                vibrator.cancel()
                vibrator.vibrate(50)
            }
            clickCount += 1
            if (clickCount >= 2) {
                clickCount = 0
                presenter.clearState()
            }
            true
        }

        // The request comes after the adapter is attached, so the rows delivered to showContents
        // have a list to show in.
        presenter.requestContents()
    }
}
