/*
 * Shows device models in a grid and opens the guide screen for the model the user taps.
 * setupToolbar attaches the lazily built adapter to the RecyclerView and asks the presenter to
 * load models, which come back through showDeviceList. Taps reach onItemClick because this
 * activity is the adapter's click listener, and models whose firmware tag holds an asterisk get a
 * toast instead of the guide.
 */
package com.quasalor.calverel.ui.connect

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.databinding.DeviceModelListBinding
import com.quasalor.calverel.mvp.connect.ConnectListView
import com.quasalor.calverel.mvp.connect.DeviceModelListPresenter
import com.quasalor.calverel.ui.connect.adapter.ModelListAdapter
import com.quasalor.calverel.ui.guide.GuideAct
import com.quasalor.calverel.widget.AppToolbar
import com.quasalor.calverel.widget.DeviceModelGridLayoutDivider
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.DeviceModelInfo
import listener.OnItemClickListener
import app.resources.AppResources

class DeviceModelListAct : BaseActivity<ConnectListView, DeviceModelListPresenter, DeviceModelListBinding>(),
    ConnectListView, OnItemClickListener {
    /**
     * 机型适配器
     */
    private val modelListAdapter: ModelListAdapter by lazy {
        ModelListAdapter().apply {
            itemClickListener = this@DeviceModelListAct
        }
    }
    override fun getToolbar(): AppToolbar = binding.toolbar

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.recyclerDeviceList.apply {
            adapter = modelListAdapter
            setHasFixedSize(true)
            addItemDecoration(DeviceModelGridLayoutDivider(this@DeviceModelListAct))
        }
        presenter.loadDeviceModels()
    }

    override fun showDeviceList(dataList: MutableList<DeviceModelInfo>) {
        invokeWithResultCode { modelListAdapter.setList(dataList) }
    }

    override fun onItemClick(
        adapter: BaseRecyclerAdapter<*, *>,
        itemView: View,
        position: Int
    ) {
        // position indexes the adapter's current list; the item becomes the receiver, labelled
        // item so the Intent block below can still pass it.
        modelListAdapter.getItem(position).apply item@{
            // An asterisk anywhere in the firmware tag marks the model as not adapted; because
            // apply is inline, this return leaves onItemClick itself.
            if (fwVersionTag.contains("*")) {
                ToastUtils.showToastText(name + "未适配")
                return
            }
            startActivity(Intent(this@DeviceModelListAct, GuideAct::class.java).apply {
                putExtra(EXTRA_MODEL_INFO, this@item)
            })
        }
    }

    // id of the toolbar view
    override fun getLayoutId(): Int {
        return AppResources.Id.toolbar
    }

    override fun createPresenter(): DeviceModelListPresenter = DeviceModelListPresenter(this)

    public override fun createBinding(): DeviceModelListBinding {
        return DeviceModelListBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops Glide's in-memory image cache, which holds the model icons the adapter loaded.
        Glide.get(this).clearMemory()
    }


    companion object {
        const val EXTRA_MODEL_INFO = "extra_model_info"
    }
}
