/*
 * Feeds a ViewPager2 with one GuideContentFrag page per GuideGifInfo, keeping its own list so the
 * page count and page creation always read the same data.
 */
package com.quasalor.calverel.ui.guide.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quasalor.calverel.bean.GuideGifInfo
import com.quasalor.calverel.ui.guide.GuideContentFrag

@SuppressLint("NotifyDataSetChanged")
class GuidePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val guideList = mutableListOf<GuideGifInfo>()

    /**
     * Copies the entries instead of keeping the caller's list, then rebinds every page; the lint
     * suppression on the class covers this call.
     */
    fun replaceGuides(list: List<GuideGifInfo>) {
        guideList.clear()
        guideList.addAll(list)
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return GuideContentFrag.newInstance(guideList[position])
    }

    override fun getItemCount(): Int = guideList.size
}
