/*
 * Inflates a player layout into a BaseMediaControl and keeps references to its controls, so
 * callers can toggle visibility, swap button images and route clicks through one listener.
 * createView must run first: it clears the parent, inflates the layout and looks up each child by
 * id, and until then every reference is null and each method quietly does nothing.
 * setOnClickListener binds the stored listener only to the buttons found at that moment, so it has
 * to be called again after each createView. Thumbnail hiding is deferred through a main-thread
 * Handler, and a map view is moved out of any previous parent into its own frame.
 */
package com.lornenex.video.player.container

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.lornenex.video.player.R
import com.lornenex.video.player.view.BaseMediaControl
import com.lornenex.video.player.view.ThumbnailImageView

/**
 * Owns no views of its own: parentView is both the inflation parent and the only host of the
 * inflated layout.
 */
class MediaViewContainer(private val parentView: BaseMediaControl) {
    companion object {
        const val VIEW_TYPE_PORTRAIT = 0
        const val VIEW_TYPE_16_9_FULL_SCREEN = 1
        const val VIEW_TYPE_EDIT = 2
        private const val TAG = "MediaViewContainer"
        /**
         * Written into btnFileAction's tag by showLocalLandControl (SYNC) and
         * showRemoteLandControl (DOWNLOAD), recording which mode the button was last set to.
         */
        const val BTN_FILE_ACTION_SYNC = 1
        const val BTN_FILE_ACTION_DOWNLOAD = 2
    }

    private var onClickListener: View.OnClickListener? = null

    //全屏和小屏幕按钮
    private var btnChangeScreen: ImageButton? = null
    var bottomContainerView: ConstraintLayout? = null
    private var topControlView: LinearLayout? = null
    //计数器
    var currentTime: TextView? = null
    var totalTime: TextView? = null
    //标题
    private var titleView: TextView? = null
    //播放次数
    private var playCountView: TextView? = null
    private var loadingView: ProgressBar? = null
    private var thumbnailParent: RelativeLayout? = null
    private var thumbnailView: ThumbnailImageView? = null
    //控制播放按钮
    private var btnStart: ImageButton? = null
    //下一个
    private var btnNext: ImageButton? = null
    //上一个
    private var btnPrevious: ImageButton? = null
    //进度条
    var progressBar: SeekBar? = null
    //返回按钮
    private var btnBack: ImageButton? = null
    //容器
    var textureViewContainer: ViewGroup? = null
    //暂停画面存放
    private var coverImageView: AppCompatImageView? = null
    var btnFileAction: ImageButton? = null
    var btnFileDelete: ImageButton? = null
    var vsRemoteControl: ViewStub? = null
    var vsLocalControl: ViewStub? = null

    private var mapViewParentView: FrameLayout? = null

    /**
     * Bound to the main looper, so the thumbnail hide task always runs on the UI thread whichever
     * thread posts it.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Passing null clears the listener on every button currently found.
     */
    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
        initClickListener()
    }

    private fun initClickListener() {
        btnBack?.setOnClickListener(onClickListener)
        btnChangeScreen?.setOnClickListener(onClickListener)
        btnStart?.setOnClickListener(onClickListener)
        btnPrevious?.setOnClickListener(onClickListener)
        btnNext?.setOnClickListener(onClickListener)
        btnFileAction?.setOnClickListener(onClickListener)
        btnFileDelete?.setOnClickListener(onClickListener)
    }

    /**
     * 初始化视图组件
     */
    private fun initView(viewType: Int, showFileAction: Boolean) {
        parentView.removeAllViews()
        // viewType is used as a layout resource id; attachToRoot is false and the view is added
        // explicitly, after removeAllViews, so only one inflated layout exists at a time.
        val inflate = LayoutInflater.from(parentView.context).inflate(viewType, parentView, false)
        parentView.addView(inflate)
        textureViewContainer = inflate.findViewById(R.id.surface_container)
        //顶部菜单
        topControlView = inflate.findViewById(R.id.top_control)
        btnBack = inflate.findViewById(R.id.btn_back)
        titleView = inflate.findViewById(R.id.title)
        playCountView = inflate.findViewById(R.id.tv_play_count)
        loadingView = inflate.findViewById(R.id.loading)
        thumbnailParent = inflate.findViewById(R.id.thumb_parent_view)
        thumbnailView = inflate.findViewById(R.id.iv_thumbnail)
        //底部菜单
        bottomContainerView = inflate.findViewById(R.id.layout_bottom)
        btnChangeScreen = inflate.findViewById(R.id.fullscreen)
        btnStart = inflate.findViewById(R.id.start)
        btnPrevious = inflate.findViewById(R.id.btn_previous)
        btnNext = inflate.findViewById(R.id.btn_next)
        progressBar = inflate.findViewById(R.id.progress)
        totalTime = inflate.findViewById(R.id.total)
        currentTime = inflate.findViewById(R.id.current)
        coverImageView = inflate.findViewById(R.id.iv_pause_cover)
        vsRemoteControl = inflate.findViewById(R.id.vs_file_remote)
        vsLocalControl = inflate.findViewById(R.id.vs_file_local)
        mapViewParentView = inflate.findViewById(R.id.fl_map_content)
        // Otherwise the two file buttons are not looked up, and the methods using them act on
        // whatever the fields already held, null on the first call.
        if (showFileAction) {
            btnFileDelete = inflate.findViewById(R.id.btn_file_delete)
            btnFileAction = inflate.findViewById(R.id.btn_file_action)
        }
    }

    fun createView(viewType: Int, showFileAction: Boolean) {
        initView(viewType, showFileAction)
    }

    fun showLoading() {
        setViewShowState(loadingView, View.VISIBLE)
    }

    fun hideLoading() {
        setViewShowState(loadingView, View.GONE)
    }

    fun showTopControlView() {
        setViewShowState(topControlView, View.VISIBLE)
    }

    fun hideTopControlView() {
        // INVISIBLE keeps the top bar's space in the layout, unlike the bottom bar, which goes
        // GONE.
        setViewShowState(topControlView, View.INVISIBLE)
    }

    fun showBottomControlView() {
        setViewShowState(bottomContainerView, View.VISIBLE)
    }

    fun hideBottomControlView() {
        setViewShowState(bottomContainerView, View.GONE)
    }

    fun showCenterControlView() {
        setViewShowState(bottomContainerView, View.VISIBLE)
        setViewShowState(btnStart, View.VISIBLE)
        setViewShowState(btnPrevious, View.VISIBLE)
        setViewShowState(btnNext, View.VISIBLE)
    }

    /**
     * The start button becomes INVISIBLE and keeps its space, while previous and next collapse
     * with GONE.
     */
    fun hideCenterControlView() {
        setViewShowState(bottomContainerView, View.GONE)
        setViewShowState(btnStart, View.INVISIBLE)
        setViewShowState(btnPrevious, View.GONE)
        setViewShowState(btnNext, View.GONE)
    }

    fun showThumbnail() {
        setViewShowState(thumbnailParent, View.VISIBLE)
    }

    /**
     * One shared Runnable instance is what lets removeCallbacks cancel a pending hide.
     */
    private val mThumbnailHideTask = Runnable { setViewShowState(thumbnailParent, View.GONE) }

    /**
     * The default isSlow hides after 200 ms; false posts with zero delay, which still runs only
     * after the current main-thread message finishes.
     */
    fun hideThumbnail(isSlow: Boolean = true) {
        startLoadThumbnail(isSlow)
    }

    /**
     * When hasOption is false, the tag and background stay as they were; the button is only
     * disabled and dimmed to alpha 0.5.
     */
    fun showLocalLandControl(hasOption: Boolean, resId: Int) {
        if (hasOption) {
            btnFileAction?.tag = BTN_FILE_ACTION_SYNC
            btnFileAction?.setBackgroundResource(resId)
        }
        btnFileAction?.isEnabled = hasOption
        btnFileAction?.alpha = if (hasOption) {
            1f
        } else {
            0.5f
        }
    }

    fun showRemoteLandControl(resId: Int) {
        btnFileAction?.tag = BTN_FILE_ACTION_DOWNLOAD
        btnFileAction?.setBackgroundResource(resId)
        btnFileAction?.isEnabled = true
        btnFileAction?.alpha = 1f
    }

    private fun cancelLoadThumbnail() {
        mHandler.removeCallbacks(mThumbnailHideTask)
    }

    private fun startLoadThumbnail(isSlow: Boolean) {
        cancelLoadThumbnail()
        // Cancelling first makes repeated calls restart the delay instead of queueing extra hides:
        // slow calls at 0 ms and 150 ms hide the thumbnail once, at 350 ms.
        mHandler.postDelayed(mThumbnailHideTask, if (isSlow) 200L else 0L)
    }

    fun setPlayStateImg(resId: Int) {
        btnStart?.setBackgroundResource(resId)
    }

    fun loadTitle(videoName: String) {
        titleView?.setText(videoName)
        // Selecting the TextView is what lets a marquee-ellipsized title scroll.
        titleView?.setSelected(true)
    }

    fun loadPlayCount(playCount: String) {
        playCountView?.text = playCount
    }

    val pauseCoverImageView: AppCompatImageView?
        get() = coverImageView

    val thumbnailImageView: ThumbnailImageView?
        get() = thumbnailView

    fun setViewShowState(view: View?, visibility: Int) {
        if (null != view) {
            view.visibility = visibility
        }
    }

    fun removeAllViews() {
        // Clears only the surface container's children, such as a rendering view; the inflated
        // control layout stays in parentView.
        if (null != textureViewContainer && textureViewContainer!!.childCount > 0) {
            textureViewContainer?.removeAllViews()
        }
    }


    //----------------------地图体系------------------------------
    fun addMapView(mapView: FrameLayout?) {
        // A view that already has a parent makes addView throw, so the map is detached from its
        // previous container first. A null map only hides the frame.
        mapView?.parent?.let {
            (it as ViewGroup).removeView(mapView)
        }
        if (mapView == null) {
            mapViewParentView?.visibility = View.GONE
            return
        } else {
            mapViewParentView?.visibility = View.VISIBLE
            mapViewParentView?.addView(mapView)
        }
    }
}
