/*
 * Shows a bottom-anchored download progress dialog that drives a bound download service over AIDL
 * and mirrors its events in the UI. Once the view exists it binds the service; on connection it
 * links a death recipient, registers the DownloadCallback stub and starts the download, and if the
 * service process dies it rebinds with the same intent. The stub only packs each event into a
 * Message for InternalHandler on the main looper, which updates the labels and progress bar or
 * unbinds, runs a caller lambda and dismisses. Callers pass their lambdas through
 * setDownloadCallbacks before events arrive; onDestroy clears them along with the service link.
 */
package com.quasalor.calverel.ui.dialog

import app.device.aidl.DownloadCallback as DownloadCallbackApi
import app.device.aidl.DownloadServiceApi
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import com.quasalor.calverel.databinding.DialogDownloadManagerBinding
import com.lornenex.calverel.app.core.file.FileSizeFormatter
import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.utils.NetManagerUtils
import com.lornenex.calverel.app.device.bean.FileInfo
import java.lang.ref.WeakReference
import app.resources.AppResources
import com.quasalor.calverel.widget.ButtonRippleHelper

class FileDownloadDialogFrag : DialogFragment() {

    /**
     * Codes shared by DownloadCallback and InternalHandler; the service's onComplete is posted as
     * MSG_CANCEL and its onError as MSG_COMPLETE, so the handler's cases, not these names, decide
     * which lambda runs.
     */
    companion object {
        const val TAG = "FileDownloadDialogFrag"

        const val MSG_PROGRESS = 1
        const val MSG_FILE_INFO = 2
        const val MSG_COMPLETE = 3
        const val MSG_CANCEL = 4
        const val MSG_DISMISS = 5
        const val MSG_TOTAL = 6
    }

    private lateinit var binding: DialogDownloadManagerBinding

    private var service: DownloadServiceApi? = null
    /**
     * Built once and shared by bindDownloadService and the death recipient, so a rebind reuses the
     * same action, package and whatever putBoundNetwork added.
     */
    private val serviceIntent: Intent by lazy { Intent() }
    private var bound = false

    private var onComplete: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onFail: (() -> Unit)? = null

    /**
     * One instance is both registered and later unregistered, as unregisterCallback is handed the
     * same object registerCallback received.
     */
    private val callback: DownloadCallback by lazy { DownloadCallback(this) }

    private var handler: Handler? = null

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            service = DownloadServiceApi.DownloadServiceStub.asInterface(binder)
            try {
                if (null != service) {
                    // linkToDeath throws RemoteException when the remote process is already gone;
                    // that is caught, and the alive check below then returns before registering.
                    binder.linkToDeath(deathRecipient, 0)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            if (null == service || ((null == service!!.asBinder()) || !service!!.asBinder()
                    .isBinderAlive)
            ) {
                return
            }
            // The callback is registered before startDownload so the first progress events already
            // have a receiver; bound records whether registration succeeded.
            bound = null != service && service!!.registerCallback(callback)

            service?.startDownload()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Unregistering is tried only while the binder is alive; bound stays true if
            // unregisterCallback returns false.
            if (null != service && null != service!!.asBinder() && service!!.asBinder()
                    .isBinderAlive
            ) {
                bound = if ((null != service && service!!.unregisterCallback(callback))) {
                    false
                } else {
                    true
                }
            }
            // Cleared so the guarded methods below do nothing until the next connection.
            service = null
        }
    }

    private val deathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            // requireActivity below throws on a detached fragment, so a detached fragment is
            // skipped.
            if ((null == service) || !isAdded) {
                return
            }

            Log.e(TAG, "enter Service binderDied ")

            // The dead link is dropped here; onServiceConnected links the new binder after the
            // rebind.
            service!!.asBinder().unlinkToDeath(this, 0)
            serviceIntent.action = "android.intent.action.file.download.service"
            serviceIntent.setPackage(requireActivity().packageName)
            NetManagerUtils.getInstance(BaseUtils.application)
                .putBoundNetwork(serviceIntent)

            context?.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * onDownloadSuccess runs when the service reports onComplete, onError when it reports onError,
     * and onDownloadPaused when the cancel button is tapped; onDestroy nulls all three.
     */
    fun setDownloadCallbacks(
        onDownloadSuccess: () -> Unit, onDownloadPaused: () -> Unit,
        onError: () -> Unit
    ) {
        onComplete = onDownloadSuccess
        onCancel = onDownloadPaused
        onFail = onError
    }

    /**
     * The class lock makes concurrent first calls from binder threads share one main-looper
     * handler instead of each creating its own.
     */
    fun getHandler(): Handler {
        synchronized(FileDownloadDialogFrag::class.java) {
            if (null == handler) {
                handler = InternalHandler(this)
            }
            return handler!!
        }
    }

    /**
     * Does nothing without a live service binder; otherwise stops the download and posts
     * MSG_DISMISS so the unbind and dismiss run on the main thread.
     */
    fun cancelDownload() {
        if (null == service || ((null == service!!.asBinder()) || !service!!.asBinder()
                .isBinderAlive)
        ) {
            return
        }

        service!!.stopDownload()
        val msg = Message()
        msg.what = MSG_DISMISS
        getHandler().sendMessage(msg)
    }

    /**
     * Same live-binder guard as cancelDownload; only forwards the request, with no UI change here.
     */
    fun resumeDownload() {
        if (null == service || ((null == service!!.asBinder()) || !service!!.asBinder()
                .isBinderAlive)
        ) {
            return
        }
        service!!.resumeDownload()
    }

    /**
     * requireActivity throws when the fragment is detached, so this must run while attached, as it
     * does from onViewCreated.
     */
    fun bindDownloadService() {
        serviceIntent.action = "android.intent.action.file.download.service"
        serviceIntent.setPackage(requireActivity().packageName)

        NetManagerUtils.getInstance(BaseUtils.application).putBoundNetwork(serviceIntent)

        context?.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Its methods may run on binder threads, so none touch views; each wraps its arguments in a
     * new Message for the fragment's handler, and the stub holds the fragment strongly while
     * registered.
     */
    class DownloadCallback(private val frag: FileDownloadDialogFrag) :
        DownloadCallbackApi.DownloadCallbackStub() {
        override fun onProgress(arg1: Int, arg2: Int) {
            val msg = Message()
            msg.what = MSG_PROGRESS
            msg.arg1 = arg1
            msg.arg2 = arg2
            frag.getHandler().sendMessage(msg)
        }

        override fun onFileReceived(fileInfo: FileInfo) {
            val msg = Message()
            msg.what = MSG_FILE_INFO
            msg.obj = fileInfo
            frag.getHandler().sendMessage(msg)
        }

        /**
         * The total becomes the progress bar max in MSG_TOTAL, which MSG_FILE_INFO percentages are
         * measured against.
         */
        override fun onMaxReached(arg1: Int) {
            val msg = Message()
            msg.arg1 = arg1
            msg.what = MSG_TOTAL
            frag.getHandler().sendMessage(msg)
        }

        /**
         * A non-null text goes into obj; either way the event is posted as MSG_COMPLETE, which
         * runs onFail.
         */
        override fun onError(obj: String?, deviceFileInfo: FileInfo) {
            val msg = Message()
            msg.what = MSG_COMPLETE
            if (null != obj) {
                msg.obj = obj
            } else {
                msg.arg1 = 0
            }

            frag.getHandler().sendMessage(msg)
        }

        override fun onComplete() {
            val msg = Message()
            msg.what = MSG_CANCEL
            frag.getHandler().sendMessage(msg)
        }
    }

    /**
     * Holds the fragment weakly, so queued messages neither keep a destroyed fragment alive nor
     * run once it has been collected.
     */
    private class InternalHandler(fragment: FileDownloadDialogFrag) :
        Handler(Looper.getMainLooper()) {
        private val fragmentRef: WeakReference<FileDownloadDialogFrag> = WeakReference(fragment)

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get() ?: return

            when (msg.what) {
                MSG_PROGRESS -> {
                    if (fragment.isAdded) {
                        val numerator = msg.arg1
                        var denominator = msg.arg2
                        var progressString = " %s"

                        // Appends " %s" to the localized title and fills it with the count; arg1 3
                        // and arg2 10 give the title followed by " (3/10)".
                        progressString = String.format(
                            fragment.requireActivity()
                                .getString(AppResources.StringRes.dialog_download_title) + progressString,
                            "(" + numerator + "/" + denominator + ")"
                        )
                        fragment.binding.tvDownloadCount.setText(progressString)
                    }
                }

                MSG_FILE_INFO -> {
                    val fileInfo = msg.obj as FileInfo
                    fragment.binding.downloadProgressBar.progress =
                        fileInfo.downloadedProgress.toInt()

                    var value = 0
                    val result = fileInfo.downloadedProgress
                    // Percent is scaled by the bar's current max set by MSG_TOTAL; max 2000 and
                    // downloadedProgress 500 give 500*100/2000 = 25, shown as "25%".
                    value =
                        (result * 100 / fragment.binding.downloadProgressBar.max).toInt()

                    fragment.binding.tvPercentage.setText("$value%")
                    var fileSizeString = fileInfo.strDownloadedProgress + "/" + fileInfo.strLength

                    fragment.binding.tvDownloadFileSize.setText(fileSizeString)
                }

                MSG_CANCEL -> {
                    // unbindService throws if the connection is already unbound, for example after
                    // another terminal message, so each terminal case catches and logs that.
                    try {
                        fragment.context?.unbindService(fragment.serviceConnection)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Success lambda, reached from the service's onComplete.
                    fragment.onComplete?.invoke()
                    if (fragment.isAdded) fragment.dismiss()
                }

                // Posted by cancelDownload; dismisses without running any lambda.
                MSG_DISMISS -> {
                    try {
                        fragment.context?.unbindService(fragment.serviceConnection)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    fragment.dismiss()
                }

                MSG_COMPLETE -> {
                    try {
                        fragment.context?.unbindService(fragment.serviceConnection)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Error lambda, reached from the service's onError.
                    fragment.onFail?.invoke()
                    if (fragment.isAdded) fragment.dismiss()
                }

                MSG_TOTAL -> {
                    val denominator = msg.arg1
                    // A zero or negative total is ignored and the previous max stays.
                    if (denominator > 0) {
                        // Resets bar, percent and size label to zero for the new total before any
                        // file info arrives.
                        fragment.binding.downloadProgressBar.progress = 0
                        fragment.binding.tvPercentage.setText("0%")
                        fragment.binding.downloadProgressBar.max = denominator
                        val fileSizeString = FileSizeFormatter.formatSize(0L)
                        fragment.binding.tvDownloadFileSize.setText(fileSizeString)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = AppResources.Style.DialogAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before onViewCreated binds the service, so events, which only start after that bind,
        // find the binding initialized.
        binding =
            DialogDownloadManagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clears the lambdas so late messages run nothing, then unregisters and unlinks while service
     * is still set, then unbinds; each step has its own try so one failure, such as unbinding an
     * already unbound connection, does not skip the rest.
     */
    override fun onDestroy() {
        super.onDestroy()
        onComplete = null
        onCancel = null
        onFail = null
        try {
            service?.unregisterCallback(callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            service?.asBinder()?.unlinkToDeath(deathRecipient, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            context?.unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bound = false
        service = null
    }

    /**
     * Kept as a field so onPause removes the same instance onResume added.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustDialogPosition() }

    override fun onResume() {
        super.onResume()
        // Transparent background, full width, content height and bottom gravity place the dialog
        // along the bottom edge of the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // Registered only between onResume and onPause.
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onPause()
    }


    /**
     * Runs on each global layout pass while resumed and reapplies bottom gravity to keep the
     * dialog anchored there.
     */
    private fun adjustDialogPosition() {
        val rect = Rect()
        dialog?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
        ButtonRippleHelper.applyRipple(binding.btnCancel)
        binding.btnCancel.setOnClickListener(this::onCancelClicked)

        // The service is bound only once the binding exists, because handler cases write straight
        // to its views.
        bindDownloadService()
    }

    /**
     * Calls the service's cancelDownload, not the stopDownload used by this class's
     * cancelDownload, then runs the paused lambda; it neither unbinds nor dismisses, leaving that
     * to the handler's terminal cases or the caller.
     */
    private fun onCancelClicked(view: View) {
        service?.cancelDownload()
        onCancel?.invoke()
    }
}
