/*
 * Shows a bottom-anchored progress dialog for a file backup or delete run by a presenter.
 * newInstance stores the action, command key and index as arguments, and onCreate reads them back.
 * onViewCreated picks the title from the command key, wires the cancel button to the presenter and
 * starts the work. The presenter reports back through the view callbacks: showDealResult updates
 * the bar, percentage and count and closes on completion or an empty list, while onDealComplete
 * closes after a cancel. A global layout listener keeps bottom gravity, and it is attached only
 * between onResume and onPause.
 */
package com.quasalor.calverel.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.quasalor.calverel.databinding.DialogFileManagerProgressBinding
import com.quasalor.calverel.mvp.setting.SetFileManagerPresenter
import com.quasalor.calverel.mvp.setting.SettingFileResultView
import com.lornenex.calverel.app.core.mvp.MvpDialogFragment
import com.lornenex.calverel.app.core.utils.ToastUtils
import com.lornenex.calverel.app.device.bean.FileDealWithAction
import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo
import app.resources.AppResources
import com.quasalor.calverel.widget.ButtonRippleHelper

class FileManagerProgressDialog : MvpDialogFragment<SettingFileResultView, SetFileManagerPresenter>(), SettingFileResultView {


    /**
     * Action string taken from FileDealWithAction.action and handed to dealWithFile, where the !!
     * makes it required.
     */
    private var actionFile: String? = null
    /**
     * Picks the title: "CMD_BAK_SDCARD_TO_SSD" gives the backup text and any other value the
     * delete text; it is also passed to both presenter calls.
     */
    private var cmdKey: String? = null
    private var indexTag: String? = null
    private var binding: DialogFileManagerProgressBinding? = null
    // Keeps the dialog pinned to the bottom whenever the window layout changes
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        dialog?.window?.decorView?.getWindowVisibleDisplayFrame(r)
        // set only when it differs: setting it lays the window out again
        if (dialog?.window?.attributes?.gravity != Gravity.BOTTOM) dialog?.window?.setGravity(Gravity.BOTTOM)
    }


    /**
     * The loading, error and status callbacks are empty, so those presenter reports change nothing
     * on screen.
     */
    override fun setLoading(key: Int, loading: Boolean) {
    }

    override fun showError(key: Int, msg: String?, throwable: Throwable?) {
    }

    override fun showStatus(key: Int, status: Boolean, statusCode: Int) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the dialog was built without the bundle that newInstance
        // supplies.
        actionFile = requireArguments().getString(ARG_ACTION_FILE)
        indexTag = requireArguments().getString(ARG_INDEX_TAG)
        cmdKey = requireArguments().getString(ARG_CMD_KEY)
    }

    override fun createPresenter() = SetFileManagerPresenter(requireContext())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The animation style goes on the window attributes while the dialog is being created,
            // before it is shown.
            window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFileManagerProgressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // A transparent background, full width, wrap-content height and bottom gravity are applied
        // on every resume.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Added here and removed in onPause, so the listener is attached only while the dialog is
        // resumed.
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps outside the dialog do not close it while the operation is running.
        dialog?.setCanceledOnTouchOutside(false)

        binding?.tvAlertTitle?.text =
            if (cmdKey == "CMD_BAK_SDCARD_TO_SSD") {
                requireContext().getString(AppResources.StringRes.setting_file_backup_loading)
            } else {
                requireContext().getString(AppResources.StringRes.setting_file_delete_loading)
            }
        binding?.btnCancel?.let { ButtonRippleHelper.applyRipple(it) }
        binding?.btnCancel?.setOnClickListener {
            // Only asks the presenter to cancel; the dialog stays open until onDealComplete is
            // called.
            presenter.cancelFileAction(cmdKey!!)
        }


        // A max of 0 means the total is not known yet; the first showDealResult replaces it with
        // the reported total.
        binding?.fileProgressBar?.max = 0
        // Work starts only after the binding exists, because every result writes into its views.
        presenter.dealWithFile(actionFile!!, cmdKey!!, indexTag!!)
    }

    /**
     * Shows the cancel-success text and closes the dialog.
     */
    override fun onDealComplete() {
        ToastUtils.showToastInContext(
            requireContext(),
            AppResources.StringRes.setting_cancel_success
        )
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun showDealResult(resultInfo: FileDealWithResultInfo) {
        // A negative total is clamped, for example -1 becomes 0, so the bar max and the count
        // never show a negative.
        val totalNum =
            if (resultInfo.totalNum < 0) 0 else resultInfo.totalNum
        // Only the first report with a nonzero total sets the max; later totals are ignored while
        // it stays set.
        if (binding?.fileProgressBar?.max == 0) {
            binding?.fileProgressBar?.max = totalNum
        }
        binding?.fileProgressBar?.progress = resultInfo.curNum

        // Example: cur 3 of total 8 gives 3/8*100 = 37.5, shown as 37%. With cur 0 and total 0,
        // 0f/0f is NaN and toInt gives 0, shown as "0%".
        binding?.tvPercentage?.text =
            "${(resultInfo.curNum.toFloat() / totalNum.toFloat() * 100f).toInt()}%"


        binding?.tvExecuteCount?.text =
            "${resultInfo.curNum}/${totalNum}"


        // A devStatus of 2 is treated as done, so the dialog shows the success text and closes.
        if (resultInfo.devStatus == 2) {
            ToastUtils.showToastInContext(
                requireContext(),
                AppResources.StringRes.setting_file_deal_with_success
            )
            dismiss()
        }
        // Uses the raw totalNum. Because && binds tighter than ||, this reads as -1, or both
        // totalNum and curNum 0, meaning there is nothing to process.
        if (resultInfo.totalNum == -1 || resultInfo.totalNum == 0 && resultInfo.curNum == 0) {
            ToastUtils.showToastInContext(
                requireContext(),
                AppResources.StringRes.file_list_is_empty
            )
            dismiss()
        }
    }

    companion object {

        const val ARG_ACTION_FILE = "action_file"
        const val ARG_CMD_KEY = "cmd_key"
        const val ARG_INDEX_TAG = "index_tag"

        /**
         * Only the action's action string is stored, not the whole FileDealWithAction.
         */
        @JvmStatic
        fun newInstance(
            action: FileDealWithAction,
            cmdKey: String,
            index: String
        ): FileManagerProgressDialog {
            val frag = FileManagerProgressDialog()
            val args = Bundle()
            args.putString(ARG_ACTION_FILE, action.action)
            args.putString(ARG_CMD_KEY, cmdKey)
            args.putString(ARG_INDEX_TAG, index)
            frag.arguments = args
            return frag
        }
    }

}
