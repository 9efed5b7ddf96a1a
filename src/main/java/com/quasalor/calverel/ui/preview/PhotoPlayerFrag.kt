/*
 * Shows one image file from the arguments in a zoomable view and loads it in two Glide passes.
 * onCreate reads the FileInfo, and onCreateView makes the binding. onViewCreated loads a preview
 * and stores that request, and onLazyInitView reuses it for the full load. These steps share the
 * binding, fileInfo and thumbnailRequest fields, so they depend on this lifecycle order. A single
 * tap on the image leaves the screen, and hiding the fragment resets the zoom.
 */
package com.quasalor.calverel.ui.preview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.quasalor.calverel.databinding.LayoutPhotoPreviewBinding
import com.lornenex.calverel.app.device.bean.FileInfo
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import kotlin.jvm.JvmStatic
import me.yokeyword.fragmentation.SupportFragment

/**
 * Shows the single FileInfo passed to newInstance. A quick preview loads in onViewCreated, then
 * onLazyInitView loads the full image with that preview as its thumbnail.
 */
class PhotoPlayerFrag : SupportFragment() {

    /**
     * Set in onCreateView and null before it, so every use goes through safe calls and skips its
     * work when there is no view.
     */
    private var binding: LayoutPhotoPreviewBinding? = null

    /**
     * Set in onViewCreated whenever fileInfo is present; onLazyInitView uses it as the thumbnail
     * and falls back to a 1% thumbnail when it is null.
     */
    private var thumbnailRequest: RequestBuilder<Bitmap>? = null

    private var fileInfo: FileInfo? = null // Single fileInfo to display

    companion object {
        const val TAG = "PhotoPlayerFrag"

        @JvmStatic
        fun newInstance(fileInfo: FileInfo): PhotoPlayerFrag {
            val fragment = PhotoPlayerFrag()
            // The key must match the one onCreate reads back.
            val args = Bundle().apply { putParcelable("file_info", fileInfo) }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        binding?.imagePhotoView?.apply {
            // Zooms back to minScale with a duration argument of 2, so the image starts unzoomed
            // when it is shown again.
            zoomTo(minScale, 2L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was not built with arguments, as newInstance
        // does. A null result leaves fileInfo null, and then neither load runs.
        fileInfo = BundleCompat.getParcelable(requireArguments(), "file_info", FileInfo::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment host attaches the returned root itself.
        val binding = LayoutPhotoPreviewBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FIT_TO_SCREEN scales the whole image into the view, and a single tap goes back.
        binding?.imagePhotoView?.let { imageView->
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
            imageView.setSingleTapListener {
                handleBackPress()
            }
        }

        fileInfo?.let { fileInfo->
            var request = Glide.with(this)
                .asBitmap()
                .run {
                    // A non-empty thumbnailPath wins. Otherwise, with no dataSource, localPath is
                    // used even if it is null. With a dataSource, localPath is used if present; if
                    // not, the query is appended to absolutePath, so "/a.jpg" becomes
                    // "/a.jpg?custom=1&cmd=4001".
                    if(fileInfo.thumbnailPath.isNullOrEmpty()) {
                        val path = if(fileInfo.dataSource == null) fileInfo.localPath else {
                            if(fileInfo.localPath == null) {
                                fileInfo.absolutePath + "?custom=1&cmd=4001"
                            } else fileInfo.localPath
                        }
                        load(path)
                    } else load(fileInfo.thumbnailPath)
                }
            request = request.apply(
                RequestOptions()
                    .priority(Priority.HIGH)
                    .fitCenter()
            )
            // Kept so that onLazyInitView can show it while the full image loads.
            thumbnailRequest = request
            // Starts the preview at once, before the full load in onLazyInitView.
            binding?.imagePhotoView?.let(request::into)
        }
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        fileInfo?.let { fileInfo->
            binding?.imagePhotoView?.let { imageView->
                if(thumbnailRequest != null) {
                    // The full image comes from localPath, or from absolutePath without the query
                    // suffix, and the stored preview stays visible until it arrives.
                    Glide.with(this)
                        .asBitmap()
                        .thumbnail(thumbnailRequest!!)
                        .load(if (fileInfo.localPath == null) fileInfo.absolutePath else fileInfo.localPath)
                        .apply(RequestOptions().priority(Priority.HIGH).fitCenter())
                        .into(imageView)
                } else {
                    // Falls back to a thumbnail decoded at 1% of the full image's size.
                    Glide.with(this)
                        .asBitmap()
                        .thumbnail(0.01f)
                        .load(if (fileInfo.localPath == null) fileInfo.absolutePath else fileInfo.localPath)
                        .apply(RequestOptions().priority(Priority.HIGH).fitCenter())
                        .into(imageView)
                }
            }
        }
    }

    private fun handleBackPress(){
        // Closes the preview through the host activity's back handling.
        _mActivity.onBackPressed()
    }
}
