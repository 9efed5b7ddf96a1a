/*
 * Renders one guide page from a GuideGifInfo passed in its arguments: newInstance stores it,
 * onCreate reads it back, and onViewCreated loads the GIF with Glide and fills the three text
 * views. The page button forwards to the hosting GuideAct's goNextPage, so paging and the final
 * settings step stay in the activity. Its GuideView callback is empty, and page data arrives only
 * through the arguments.
 */
package com.quasalor.calverel.ui.guide

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import app.resources.AppResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quasalor.calverel.base.BaseFragment
import com.quasalor.calverel.bean.GuideGifInfo
import com.quasalor.calverel.databinding.GuideContentFragBinding
import com.quasalor.calverel.mvp.guide.GuidePresenter
import com.quasalor.calverel.mvp.guide.GuideView
import com.quasalor.calverel.widget.AppToolbar

class GuideContentFrag : BaseFragment<GuideView, GuidePresenter, GuideContentFragBinding>(),
    GuideView {
    private var gifInfo: GuideGifInfo? = null

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // gifInfo is null when the arguments lack ARG_GIF_INFO, and the view then stays as the
        // layout defines it.
        if (gifInfo != null) {
            val options: RequestOptions = RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
            Glide.with(this)
                .load(gifInfo!!.gifPath)
                .apply(options)
                .into(viewBinding.ivGif)
            viewBinding.tvGuideLarge.setText(gifInfo!!.largeContent)
            viewBinding.tvGuideSmall.setText(gifInfo!!.smallContent)
            viewBinding.btnGuideIndex.setText(gifInfo!!.btnName)
        }
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        viewBinding.btnGuideIndex.setOnClickListener { v -> onNextClicked(v) }
    }

    private fun onNextClicked(v: View) {
        (_mActivity as GuideAct).goNextPage()
    }

    override fun showGuideGifs(dataList: MutableList<GuideGifInfo>) {}

    override fun getToolbar(): AppToolbar = viewBinding.toolbar

    override fun getStatusBarStyle(): Int = AppResources.Id.toolbar

    override fun createPresenter(): GuidePresenter {
        return GuidePresenter(requireContext())
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GuideContentFragBinding {
        return GuideContentFragBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when no arguments were set, so create the
        // fragment through newInstance.
        val args: Bundle = requireArguments()

        gifInfo = BundleCompat.getParcelable(args, ARG_GIF_INFO, GuideGifInfo::class.java)

    }

    companion object {
        const val ARG_GIF_INFO = "gif_info"

        @JvmStatic
        fun newInstance(guideInfo: GuideGifInfo): GuideContentFrag {
            val fragment = GuideContentFrag()
            val args = Bundle()
            args.putParcelable(ARG_GIF_INFO, guideInfo)
            fragment.arguments = args
            return fragment
        }
    }
}
