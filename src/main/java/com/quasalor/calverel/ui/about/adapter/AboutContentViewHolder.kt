/*
 * Fills one text row of the about list from an AboutContentInfo: a name, a value and an optional
 * right arrow.
 */
package com.quasalor.calverel.ui.about.adapter

import android.view.View
import com.quasalor.calverel.bean.AboutContentInfo
import com.quasalor.calverel.databinding.ItemAboutContentBinding
import com.quasalor.calverel.widget.recyclerview.adapter.BaseViewHolder

class AboutContentViewHolder(val binding: ItemAboutContentBinding) :
    BaseViewHolder<AboutContentInfo>(binding.root) {
    override fun bind(data: AboutContentInfo) {
        binding.tvAboutItemName.setText(data.itemName)
        binding.tvAboutItemVal.text = data.itemVal
        // GONE, not INVISIBLE, so a row without an arrow also gives up the arrow's space in the
        // layout.
        binding.ivArrowRight.visibility =
            if (data.showArrow) View.VISIBLE else View.GONE
    }

}
