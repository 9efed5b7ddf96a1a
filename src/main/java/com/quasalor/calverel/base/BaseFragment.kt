/*
 * Gives Calverel fragments shared view binding, status bar and toolbar setup, a loading dialog,
 * and a way to run code once that dialog is resolved. The presenter calls showStatus; with
 * requestRefresh set, registerLoadingCallback makes a fresh scope and channel and stores the
 * request code. A subclass then calls loadingCallBack or loadingCallBackForResult, which waits on
 * the channel, and onConfirm or onDismiss sends the outcome through sendLoadingComplete. The
 * device data LiveData is observed while the fragment is started or visible and removed on pause
 * or when invisible, and onDestroy cancels the pending jobs.
 */
package com.quasalor.calverel.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.quasalor.calverel.ui.dialog.DialogActionListener
import com.quasalor.calverel.ui.dialog.LoadingDialogFrag
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.mvp.MvpFragment
import com.lornenex.calverel.app.core.mvp.MvpPresenter
import com.lornenex.calverel.app.core.mvp.MvpView
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import calverel.device.DeviceMsgManagerFactory
import event.DashcamEventListener
import event.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.gyf.immersionbar.ImmersionBar

abstract class BaseFragment<V : MvpView, P : MvpPresenter<V>, B : ViewBinding>
    : MvpFragment<V, P>(), DialogActionListener, DashcamEventListener {

    private var binding: B? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException from the !! operator.
     */
    protected val viewBinding: B
        get() = binding!!

    var loadingDialog: LoadingDialogFrag? = null
    /**
     * Created with no capacity argument, so it is a rendezvous channel: a send suspends until a
     * waiting receive takes the value.
     */
    var resultChannel: Channel<Boolean>? = null
    /**
     * True from registerLoadingCallback until a waiting callback has received its result; while
     * false, both callback helpers run at once and sendLoadingComplete does nothing.
     */
    var onDataReceivedRegisterCallback = false
    var scope: CoroutineScope? = null
    var loadingCompleteJob: Job? = null
    var loadingCallbackJob: Job? = null
    var requestCode: Int = -1
    /**
     * Passed to the dialog builder as its resource id and put back to -1 on confirm, dismiss,
     * cancel and destroy, so setDialogStyle has to be called again before each dialog.
     */
    private var dialogStyle = -1

    /**
     * Lazy, so the same observer instance is passed to observe and removeObserver, which lets
     * removal match the earlier registration.
     */
    private val observerLazy = lazy { EventTracker.createObserver(this, this) }
    private val observer: Observer<CalverelResultInfo?>
        get() = observerLazy.value

    protected abstract fun getToolbar(): AppToolbar?

    protected abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatusBar()
        setupToolbar(savedInstanceState)
    }

    private fun initStatusBar() {
        ImmersionBar.with(this)
            .reset()
            .statusBarView(getStatusBarStyle())
            .statusBarDarkFont(true)
            .init()
    }

    protected open fun getStatusBarStyle(): Int {
        return app.resources.AppResources.Id.status_bar
    }

    open protected fun setupToolbar(savedInstanceState: Bundle?) {
        getToolbar()?.setNavigationOnClickListener {
            _mActivity.onBackPressedSupport()
        }
    }

    override fun onConfirm() {
        resetLoadingState()
        sendLoadingComplete(true)
    }

    override fun onDismiss() {
        resetLoadingState()
        sendLoadingComplete(false)
    }

    /**
     * Unlike confirm and dismiss, this sends nothing on the channel, so a waiting callback stays
     * suspended until onDestroy cancels its job.
     */
    override fun onCancel() {
        resetLoadingState()
        presenter?.cancel()
    }

    override fun onResultReceived(result: CalverelResultInfo) {
    }

    /**
     * Cancels both jobs and the scope, which ends any coroutine still suspended on receive or
     * send.
     */
    override fun onDestroy() {
        super.onDestroy()
        resetLoadingState()
        requestCode = -1
        loadingCompleteJob?.cancel()
        loadingCallbackJob?.cancel()

        scope?.cancel()
        scope = null
        loadingCompleteJob = null
        loadingCallbackJob = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        observeCalverelData()
    }

    /**
     * Observing again from both onStart and onSupportVisible is harmless: LiveData ignores a second
     * observe of the same observer with the same owner.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        observeCalverelData()
    }

    private fun observeCalverelData() {
        DeviceMsgManagerFactory.getMsgManager().getViewModel()
            .dataLiveData
            .observe(this, observer)
    }

    override fun onPause() {
        super.onPause()
        removeCalverelObserver()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        removeCalverelObserver()
    }

    override fun onReadyChanged(connected: Boolean) {
    }

    /**
     * Only sync-state changes and disconnects are passed on to EventTracker; the other listener
     * hooks are left empty.
     */
    override fun onSyncStateChanged() {
        EventTracker.notifySyncStateChanged()
    }

    override fun onCalverelDisconnect(){
        EventTracker.notifyDisconnect(requireActivity(), "onReceive-> onCalverelDisconnect()")

    }

    override fun onDeviceStateChanged(connected: Boolean, canConnect: Boolean) {
    }

    override fun onStateReceived(state: String) {
    }

    /**
     * Example: showStatus(31, true, 7) stores request code 7, creates a new scope and channel,
     * then shows the loading dialog. Any other status value only registers the callback.
     */
    override fun showStatus(status: Int, requestRefresh: Boolean, requestCode: Int) {
        if (requestRefresh) {
            registerLoadingCallback(requestCode)
        }
        when (status) {
            31 -> {
                showLoadingDialog()
            }
        }
    }

    override fun showError(errorCode: Int, code: String?, errorMsg: Throwable?) {
        errorMsg?.printStackTrace()
    }

    /**
     * For status 31, true makes the dialog finish with success and false makes it finish with
     * retry; other statuses do nothing.
     */
    override fun setLoading(status: Int, isLoading: Boolean) {
        when (status) {
            31 -> {
                if (isLoading) {
                    loadingDialog?.finishWithSuccess()
                } else {
                    loadingDialog?.finishWithRetry()
                }
            }
        }
    }

    /**
     * Has to be called before loadingCallBack or loadingCallBackForResult for them to wait.
     * Cancelling the previous channel makes a receive still pending on it throw, which that
     * coroutine's catch block swallows.
     */
    protected fun registerLoadingCallback(requestCode: Int = -1) {
        this.requestCode = requestCode
        onDataReceivedRegisterCallback = true
        scope = CoroutineScope(Dispatchers.IO)
        resultChannel?.cancel()
        resultChannel = Channel<Boolean>()
    }

    /**
     * Continuing the example, the coroutine waits; onConfirm sends true, the receive resumes, the
     * flag clears, and the callback gets 7 on the main thread before requestCode goes back to -1.
     */
    protected fun loadingCallBack(
        callback: (requestCode: Int) -> Unit
    ) {
        // Without registration the callback runs right away with the current request code, and
        // finally resets it even if the callback throws.
        if (!onDataReceivedRegisterCallback) {
            Logger.error(
                TAG,
                "to presenter builder setRegisterRxCallback(true)"
            )
            try {
                callback.invoke(requestCode)
            } finally {
                requestCode = -1
            }
            return
        }
        // Takes this branch when the flag is set but the scope has already been nulled by an
        // earlier completed wait.
        scope?.let {
            loadingCallbackJob = it.launch(Dispatchers.IO) {
                try {
                    // 等待加载完成
                    resultChannel?.receive()
                    // 重置标志
                    clearCallbackFlag()
                    withContext(Dispatchers.Main) {
                        callback.invoke(requestCode)
                        requestCode = -1
                    }
                    // 清理资源
                    scope = null
                } catch (e: Exception) {
                    // 忽略异常
                }
            }
        } ?: run {
            Logger.error(TAG, "registerLoadingCallback not use")
            try {
                callback.invoke(requestCode)
            } finally {
                requestCode = -1
            }
        }
    }

    protected fun clearCallbackFlag() {
        onDataReceivedRegisterCallback = false
    }

    /**
     * Same flow as loadingCallBack, but the callback also gets the boolean sent through the
     * channel: true from onConfirm, false from onDismiss. Without registration it gets true.
     */
    protected fun loadingCallBackForResult(
        callback: (requestCode: Int, isComplete: Boolean) -> Unit
    ) {
        if (!onDataReceivedRegisterCallback) {
            Logger.error(TAG, "to presenter builder setRegisterRxCallback(true)")
            try {
                callback.invoke(requestCode, true)
            } finally {
                requestCode = -1
            }
            return
        }
        scope?.let {
            loadingCallbackJob = it.launch(Dispatchers.IO) {
                try {
                    // 等待加载完成
                    var ret = false
                    // If there is no channel, the receive is skipped and the callback gets false.
                    resultChannel?.let {
                        ret = it.receive()
                    }
                    // 重置标志
                    clearCallbackFlag()
                    withContext(Dispatchers.Main) {
                        callback.invoke(requestCode, ret)
                        requestCode = -1
                    }

                    // 清理资源
                    scope = null
                } catch (e: Exception) {
                    // 忽略异常
                }
            }
        } ?: run {
            Logger.error(TAG, "registerLoadingCallback not use")
            try {
                callback.invoke(requestCode, true)
            } finally {
                requestCode = -1
            }
        }
    }

    fun resetLoadingState() {
        dialogStyle = -1
    }

    /**
     * The send is launched in its own job because it suspends until a callback coroutine is
     * receiving.
     */
    protected fun sendLoadingComplete(success: Boolean) {
        if (!onDataReceivedRegisterCallback) {
            return
        }

        loadingCompleteJob = scope?.launch(Dispatchers.IO) {
            try {
                resultChannel?.send(success)
            } catch (e: Exception) {
                // 处理发送异常
                e.printStackTrace()
            }
        }
    }

    protected fun setDialogStyle(width: Int){
        this.dialogStyle = width
    }

    /**
     * Does nothing if a loading dialog is already on screen; otherwise builds a new one with the
     * current dialogStyle and this fragment as its listener.
     */
    protected fun showLoadingDialog() {
        val existingDialog = loadingDialog
        if (existingDialog != null) {
            val dialog = existingDialog.dialog
            if (dialog != null && dialog.isShowing) {
                return
            }
        }

        loadingDialog = LoadingDialogFrag.Builder()
            .withResId(dialogStyle)
            .withCallback(this)
            .build()

        loadingDialog?.show(childFragmentManager, LoadingDialogFrag::class.java.name)
    }

    private fun removeCalverelObserver() {
        DeviceMsgManagerFactory.getMsgManager().getViewModel()
            .dataLiveData
            .removeObserver(observer)
    }

    /**
     * Registers the same observer that observeCalverelData uses, for subclasses that manage the
     * subscription themselves.
     */
    protected fun subscribeCalverelData() {
        DeviceMsgManagerFactory.getMsgManager().getViewModel()
            .dataLiveData
            .observe(this, observer)
    }

    protected fun unsubscribeCalverelData() {
        DeviceMsgManagerFactory.getMsgManager().getViewModel()
            .dataLiveData
            .removeObserver(observer)
    }

    companion object {
        private const val TAG = "BaseFragment"

    }
}
