package com.quasalor.calverel.ui.about.adapter

import com.bumptech.glide.Glide
import com.quasalor.calverel.bean.AboutContentInfo
import com.quasalor.calverel.databinding.ItemAboutIconBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class AboutIconViewHolder(val binding: ItemAboutIconBinding) :
    BaseViewHolder<AboutContentInfo>(binding.root) {

    override fun bind(data: AboutContentInfo) {
        // itemName is the image source here, not a label. Glide ties the load to this view,
        // so a recycled row drops its previous image request.
        Glide.with(binding.ivAboutIcon).load(data.itemName).into(binding.ivAboutIcon)
    }

}
