/*
 * Switches the file screen's two toolbar buttons and its bottom control panel between normal,
 * edit, select-all and select-none modes. setMode stores the mode and swaps the button icons. For
 * edit or normal mode it also slides in or out either the remote panel (fileType 20) or the local
 * one. The select modes change only the right icon. Both slide helpers move a view by the dp_90
 * dimension over 200 ms.
 */
package com.quasalor.calverel.ui.file

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.resources.AppResources
import com.quasalor.calverel.databinding.LayoutFileLocalControlBinding
import com.quasalor.calverel.databinding.LayoutFileRemoteControlBinding
import me.yokeyword.fragmentation.SupportActivity

class FileManagerActControl(
    private val act: SupportActivity,
    private val btnLeft: AppCompatImageButton,
    private val btnRight: AppCompatImageButton,
    private val localLayoutBinding: LayoutFileLocalControlBinding,
    private val remoteLayoutBinding: LayoutFileRemoteControlBinding
) {

    companion object {
        private const val TAG = "FileManagerActControl"

        const val MODE_NORMAL = 0
        const val MODE_EDIT = 1
        const val MODE_SELECT_NONE = 2
        const val MODE_SELECT_ALL = 3

        private fun hideView(view: View) {
            view.visibility = View.GONE
        }
    }

    /**
     * Starts in MODE_NORMAL, so calling setMode(MODE_NORMAL, …) first does nothing.
     */
    private var mode = MODE_NORMAL


    fun setMode(mode: Int, fileType: Long) {
        // 避免重复设置相同模式
        if (this.mode == mode) return

        // 更新模式并处理视图变化
        this.mode = mode

        // Any value other than EDIT, SELECT_ALL or SELECT_NONE falls into the else branch. This
        // includes MODE_NORMAL, which restores the back icon and hides the panel.
        when (mode) {
            // 编辑模式
            MODE_EDIT -> {
                btnLeft.setImageResource(AppResources.Drawable2.btn_file_edit_exit)
                btnRight.setImageResource(AppResources.Drawable2.btn_file_edit_select_none)
                // fileType 20 picks the remote panel; any other value picks the local one. The
                // same test in the else branch hides the matching panel only if fileType is the
                // same on both calls.
                if (fileType == 20L) {
                    showWithSlide(remoteLayoutBinding.root)
                } else {
                    showWithSlide(localLayoutBinding.root)
                }
            }
            // 全选模式
            MODE_SELECT_ALL -> {
                btnRight.setImageResource(AppResources.Drawable2.btn_file_edit_select_all)
            }
            // 全部取消
            MODE_SELECT_NONE -> {
                btnRight.setImageResource(AppResources.Drawable2.btn_file_edit_select_none)
            }
            // 普通模式
            else -> {
                btnLeft.setImageResource(AppResources.Drawable2.ic_toolbar_back_black)
                btnRight.setImageResource(AppResources.Drawable2.btn_file_edit_normal)
                if (fileType == 20L) {
                    hideWithSlide(remoteLayoutBinding.root)
                } else {
                    hideWithSlide(localLayoutBinding.root)
                }
            }
        }
    }

    fun getMode(): Int = mode
    /**
     * Slides the view down by dp_90, then sets it to GONE in the end action so it stops taking
     * layout space. Its translationY stays at dp_90 afterwards.
     */
    fun hideWithSlide(view: View) {
        view.animate()
            .translationY(act.resources.getDimension(AppResources.Dimen.dp_90))
            .setDuration(200L)
            .withEndAction { hideView(view) }
            .start()
    }

    fun showWithSlide(view: View) {
        view.visibility = View.VISIBLE
        // Starts from the same offset that hideWithSlide ends at, so the panel rises into place
        // even the first time it is shown.
        view.translationY = act.resources.getDimension(AppResources.Dimen.dp_90)
        view.animate()
            .translationY(0f)
            .setDuration(200L)
            .start()
    }

    fun setPositiveListener(positiveListener: () -> Unit) {
    }
}
