/*
 * Loads a video thumbnail into the container's thumbnail view with Glide and lets another thread
 * block until that load ends. loadThumbnail uses the template's own path when it has one;
 * otherwise getThumbnailPath fetches file details on the IO dispatcher and passes the path back to
 * loadImage on the main thread. Glide's success and failure callbacks record the result and signal
 * a lock condition, which awaitLoadThumbnail waits on in one-second steps. cancelThumbnailLoad
 * drops pending Glide requests and the detail job, while showPauseCover and hidePauseCover manage
 * a separate pause image.
 */
package com.lornenex.video.player.container

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lornenex.calverel.app.device.bean.FileInfo
import com.lornenex.calverel.app.device.impl.ImageLoaderImpl
import com.lornenex.video.player.view.BaseMediaControl
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With a null viewContainer nothing is displayed, but detail fetches still run.
 */
class ImageLoadManager(private val parentView: BaseMediaControl, private val viewContainer: MediaViewContainer?) {
    /**
     * While this is LOADING or SUCCESS, no further detail fetch starts; loadImage resets it to
     * NONE.
     */
    private var mImageLoadState = 0
    private var mImagePathJob: Job? = null
    /**
     * Set under mImgLoadLock by a Glide callback; loadThumbnail clears it before each load and
     * awaitLoadThumbnail clears it on exit.
     */
    private var mImgLoadSuccess = false
    internal var mImageLoadResult = 0
    /**
     * Pending Glide targets keyed by path, so cancelThumbnailLoad can clear their requests; both
     * callbacks empty the map.
     */
    internal val mGlideTarget: MutableMap<String, Target<Drawable>> = mutableMapOf()
    private val mImgLoadLock: ReentrantLock = ReentrantLock()
    private val mImgCondition: Condition = mImgLoadLock.newCondition()

    /**
     * Synchronized on this manager, so checking the state and switching it to LOADING happen as
     * one step across threads.
     */
    @Synchronized
    private fun getThumbnailPath(template: FileInfo?, isMirror: Boolean) {
        if (mImageLoadState == IMAGE_LOAD_STATE_LOADING || mImageLoadState == IMAGE_LOAD_STATE_SUCCESS) {
            return
        } else {
            mImageLoadState = IMAGE_LOAD_STATE_LOADING
            if (template == null) return
            mImagePathJob = CoroutineScope(Dispatchers.IO).launch {
                // thumbnailPath inside this block is read from the fetched detail and loaded on
                // the main dispatcher, because loadImage touches views.
                with(ImageLoaderImpl.getOrCreate(parentView.context).getFileDetail(template)) {
                    mImageLoadState = IMAGE_LOAD_STATE_SUCCESS
                    withContext(Dispatchers.Main) {
                        loadImage(thumbnailPath, isMirror)
                    }
                }
            }
        }
    }

    internal fun loadImage(thumbnailPath: String?, isMirror: Boolean) {
        // Resetting to NONE lets a later fetch start and lets awaitLoadThumbnail stop even when no
        // Glide callback arrives.
        mImageLoadState = IMAGE_LOAD_STATE_NONE
        // A null or empty path only logs, so no callback fires and waiters end through the NONE
        // check instead.
        if (thumbnailPath?.isNotEmpty() == true) {
            viewContainer?.showThumbnail()
            Log.d(TAG, "loadImage: $thumbnailPath")
            viewContainer?.thumbnailImageView?.post {
                viewContainer?.thumbnailImageView?.let { imageView ->
                    mGlideTarget[thumbnailPath] = Glide.with(parentView).load(thumbnailPath)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                mGlideTarget.clear()
                                mImageLoadResult = IMAGE_LOAD_STATE_FAIL
                                signalLoadThumbnailResult()
                                // Returning false lets Glide still update the target itself after
                                // the failure.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                mGlideTarget.clear()
                                mImageLoadResult = IMAGE_LOAD_STATE_SUCCESS
                                signalLoadThumbnailResult()
                                // Returning false lets Glide set the drawable on the image view as
                                // usual.
                                return false
                            }
                        }).into(imageView)
                    // A scale of -1 mirrors the image horizontally; 1 undoes an earlier mirror on
                    // the same view.
                    imageView.scaleX = if (isMirror) -1f else 1f
                }
            }
        } else {
            Log.e(TAG, "loadImage: 未找到图片路径信息")
        }
    }

    /** 通知图片加载结果，在Glide加载成功、失败回调中使用 */
    internal fun signalLoadThumbnailResult() {
        mImgLoadLock.withLock {
            mImgLoadSuccess = true
            // signal wakes a single waiting thread.
            mImgCondition.signal()
        }
    }

    /** 阻塞等待Glide图片加载结果 */
    fun awaitLoadThumbnail() {
        mImgLoadLock.lock()
        try {
            // After each wait of up to one second, a NONE load state also ends the loop; with no
            // load in progress the call returns after about one second.
            while (!mImgLoadSuccess) {
                try {
                    mImgCondition.await(1L, TimeUnit.SECONDS)
                    if (mImageLoadState == IMAGE_LOAD_STATE_NONE) {
                        mImgLoadSuccess = true
                    }
                    Log.i(TAG, "图片加载超时")
                } catch (e: InterruptedException) {
                    Log.i(TAG, "图片加载超时")
                    // On interruption the method returns at once, and finally still clears the
                    // flag and unlocks.
                    return
                }
            }
        } catch (e: Exception) {
        } finally {
            // Clearing the flag means the next await needs a fresh signal.
            mImgLoadSuccess = false
            mImgLoadLock.unlock()
        }
    }

    /** 取消Glide图片加载 */
    fun cancelThumbnailLoad() {
        mGlideTarget.forEach {
            // Clearing each request stops Glide from delivering into the view.
            it.value.request?.clear()
        }
        mGlideTarget.clear()
        mImagePathJob?.cancel()
        mImageLoadResult = IMAGE_LOAD_STATE_NONE
        // The loader's own cancel is skipped when the context is not an Activity or the Activity
        // is finishing or destroyed.
        val activity = parentView.context as? Activity ?: return
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        ImageLoaderImpl.getOrCreate(parentView.context).cancelLoad()
    }

    fun hidePauseCover() {
        viewContainer?.let { it.setViewShowState(it.pauseCoverImageView, View.GONE) }
    }

    /**
     * 加载视频预览图
     * @param template 视频资源模板
     * @param isMirror 是否镜像显示
     */
    @Synchronized
    fun loadThumbnail(template: FileInfo?, isMirror: Boolean) {
        template ?: return
        // The context is cast to Activity directly, so this call needs a view hosted in an
        // Activity.
        if ((parentView.context as Activity).isDestroyed || (parentView.context as Activity).isFinishing) {
            return
        }
        mImgLoadSuccess = false
        // A non-empty path on the template is loaded directly; a null or empty path falls back to
        // fetching file details.
        template.thumbnailPath?.let {
            if (it.isNotEmpty()) {
                loadImage(it, isMirror)
            } else {
                getThumbnailPath(template, isMirror)
            }
        } ?: getThumbnailPath(template, isMirror)
    }

    /**
     * 显示暂停图片
     * @param coverBitmap 封面图片数据
     */
    fun showPauseCover(coverBitmap: Bitmap?) {
        coverBitmap ?: return
        val imageView = viewContainer?.pauseCoverImageView ?: return
        viewContainer.setViewShowState(imageView, View.VISIBLE)
        // Shows the given bitmap at its original size and does not write it to the disk cache.
        Glide.with(imageView).asBitmap().load(coverBitmap)
            .apply(RequestOptions().override(Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(imageView)
    }

    /**
     * The state values are shared by mImageLoadState and mImageLoadResult.
     */
    companion object {
        private const val TAG = "ImageLoadManager"
        private const val IMAGE_LOAD_STATE_NONE = 0
        private const val IMAGE_LOAD_STATE_LOADING = 1
        private const val IMAGE_LOAD_STATE_SUCCESS = 2
        private const val IMAGE_LOAD_STATE_FAIL = 3
    }
}
