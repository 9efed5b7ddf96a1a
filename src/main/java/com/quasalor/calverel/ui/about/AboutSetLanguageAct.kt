/*
 * Shows a list of languages and saves the one the user picks. setupToolbar attaches the adapter
 * and divider to the recycler, then asks the presenter for languages. The presenter fills the list
 * through showContentList. A tap stores the item's itemId in shared preferences and asks
 * LanguageSetImpl to apply the locale.
 */
package com.quasalor.calverel.ui.about

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.bean.LanguageInfo
import com.quasalor.calverel.databinding.LayoutSetLanguageBinding
import com.quasalor.calverel.mvp.about.AboutListView
import com.quasalor.calverel.mvp.about.SetLanguagePresenter
import com.quasalor.calverel.mvp.about.model.LanguageSetImpl
import com.quasalor.calverel.ui.about.adapter.LanguageListAdapter
import com.quasalor.calverel.widget.AppToolbar
import com.quasalor.calverel.widget.DividerSettingItemDecoration
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import listener.OnItemClickListener
import app.resources.AppResources

class AboutSetLanguageAct : BaseActivity<AboutListView, SetLanguagePresenter, LayoutSetLanguageBinding>(), AboutListView, OnItemClickListener {

    /**
     * The adapter is built on first use. The activity registers itself as the adapter's
     * itemChildClickListener, so its onItemClick receives the taps.
     */
    val mLanguageListAdapter by lazy { LanguageListAdapter().apply {
        itemChildClickListener = this@AboutSetLanguageAct
    } }

    override fun getLayoutId(): Int {
        return AppResources.Id.toolbar
    }

    override fun createPresenter(): SetLanguagePresenter {
        return SetLanguagePresenter(this)
    }

    override fun createBinding(): LayoutSetLanguageBinding {
        return LayoutSetLanguageBinding.inflate(layoutInflater)
    }

    /**
     * Replaces the adapter's whole list. The positions later given to onItemClick index into this
     * list.
     */
    override fun showContentList(dataList: MutableList<LanguageInfo>) {
        mLanguageListAdapter.setList(dataList)
    }

    override fun getToolbar(): AppToolbar? = binding.toolbar

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // The drawable call uses !!, so it throws if setting_divider cannot be loaded.
        val decoration = DividerSettingItemDecoration(1, resources.getDimensionPixelOffset(AppResources.Dimen.dp_12))
        decoration.setDrawable(ContextCompat.getDrawable(this, AppResources.Drawable2.setting_divider)!!)
        binding.recyclerLanguageList.adapter = mLanguageListAdapter
        binding.recyclerLanguageList.addItemDecoration(decoration)

        // The request is made only after the adapter is attached, so data arriving through
        // showContentList fills a list that is already on screen.
        presenter.requestLanguages()
    }

    /**
     * The position indexes the adapter's current list; the item's itemId is stored under
     * "language_key".
     */
    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // Store the chosen language, then apply it
        SharedPreferencesProvider.insertKeyValue(
                this@AboutSetLanguageAct,
                "language_key",
                mLanguageListAdapter.getItem(position).itemId)

        LanguageSetImpl.applyLocale(this)
    }
}
