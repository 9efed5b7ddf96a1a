/*
 * Binds DeviceModelInfo items to inflated rows that show each model's icon and name. Each new
 * holder is handed, with its view type, to the base adapter's bindClickListeners as soon as it is
 * created, before any data is bound to it.
 */
package com.quasalor.calverel.ui.connect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quasalor.calverel.databinding.ItemDeviceModelContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder
import com.lornenex.calverel.app.device.bean.DeviceModelInfo

class ModelListAdapter:BaseRecyclerAdapter<DeviceModelInfo,ModelListAdapter.ItemViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemDeviceModelContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding).also {bindClickListeners(it,viewType) }
    }

    inner class ItemViewHolder(private val binding: ItemDeviceModelContentBinding): BaseViewHolder<DeviceModelInfo>(binding.root){
        override fun bind(data: DeviceModelInfo) {
            // Loading through Glide into the same ImageView replaces any request left from the
            // row's earlier item when the holder is recycled.
            Glide.with(binding.ivDeviceImage).load(data.icon).into(binding.ivDeviceImage)
            binding.tvDeviceName.text = data.name

        }

    }
}
