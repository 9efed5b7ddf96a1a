/*
 * Base screen that sets up view binding, the status bar and toolbar, ties device data observation
 * to the visible lifecycle, and runs a handshake between a loading dialog and code waiting on its
 * outcome. A call to showStatus with isDownUp set starts a round: resetLoadingState stores the
 * result code and creates a fresh IO scope and channel, and baseCode 31 shows the dialog. The
 * dialog's onConfirm or onDismiss sends true or false through sendLoadingComplete. A caller
 * suspended in invokeWithResultCode or invokeWithResultCodeAndFlag receives that value, ends the
 * round and runs its block on the main thread with the stored code.
 */
package com.quasalor.calverel.base

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.quasalor.calverel.ui.dialog.DialogActionListener
import com.quasalor.calverel.ui.dialog.LoadingDialogFrag
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.core.mvp.MvpActivity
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

abstract class BaseActivity<V : MvpView, P : MvpPresenter<V>, B : ViewBinding> : MvpActivity<V, P>(),
    DialogActionListener,
    DashcamEventListener {

    private lateinit var _binding: B

    /**
     * Reading this before onCreate has assigned _binding throws, because the lateinit backing
     * field is still unset.
     */
    val binding: B
        get() = _binding

    var loadingDialog: LoadingDialogFrag? = null
    private var loadingScope: CoroutineScope? = null

    // Receives the outcome of the loading dialog from sendLoadingComplete
    private var resultChannel: Channel<Boolean>? = null
    /**
     * True from resetLoadingState until a waiting invoke method receives the result; while false,
     * sendLoadingComplete does nothing and both invoke methods run their block at once.
     */
    private var loadingRegistered = false
    private var sendCompleteJob: Job? = null
    private var loadingCallbackJob: Job? = null
    /**
     * Holds the code stored by showStatus for the current round; -1 means none, and each
     * executeBlock puts it back to -1 after the block runs, even if the block throws.
     */
    private var resultCode = -1
    /**
     * Passed to the dialog builder as its res id; reset to -1 on confirm, dismiss, cancel and
     * destroy.
     */
    private var requestCode = -1

    companion object {
        const val TAG = "BaseActivity"
        const val DISCONNECT_ACTION = "calverel_disconnect"
    }

    /**
     * Cancelling the old scope also cancels a send or receive still suspended from an earlier
     * round, so a stale result never reaches a new waiter.
     */
    private fun resetLoadingState(code: Int = -1) {
        resultCode = code
        loadingRegistered = true

        try {
            loadingScope?.cancel()
            loadingScope = null
        } catch (e: Exception) {
            Log.e(TAG, "registerLoadingCallback: ", e)
        }
        loadingScope = CoroutineScope(Dispatchers.IO)
        try {
            resultChannel?.cancel()
            resultChannel = null
        } catch (e: Exception) {
            Log.e("TAG", "registerLoadingCallback: ", e)
        }
        // A Channel with no capacity is a rendezvous, so send suspends until a receiver takes the
        // value.
        resultChannel = Channel()
    }

    private fun resetRequestCode() {
        requestCode = -1
    }

    /**
     * Lazy so the same observer instance is both added in observeCalverelData and removed in
     * stopObservingData. A new instance would never match on removal.
     */
    private val resultObserver: Observer<CalverelResultInfo?> by lazy {
        EventTracker.createObserver(this, this)
    }

    open fun observeCalverelData() {
        DeviceMsgManagerFactory.getMsgManager().getViewModel()
            .dataLiveData
            .observe(this@BaseActivity, resultObserver)
    }

    open fun stopObservingData() {
        DeviceMsgManagerFactory
            .getMsgManager().getViewModel().dataLiveData.removeObserver(resultObserver)
    }


    /**
     * The send is launched on the loading scope so the caller does not block while no receiver
     * exists yet; an unreceived send stays suspended until the scope is cancelled.
     */
    fun sendLoadingComplete(b: Boolean) {
        if (!loadingRegistered) {
            return
        }
        sendCompleteJob = loadingScope?.let {
            it.launch(Dispatchers.IO) {
                try {
                    resultChannel?.send(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Waits for the loading result, then runs block on the main thread
    fun invokeWithResultCode(block: (Int) -> Unit) {
        fun executeBlock(code: Int) {
            try {
                block(code)
            } finally {
                resultCode = -1
            }
        }

        // Without an armed round the block runs immediately with the current code, which is -1
        // unless a round stored one.
        if (!loadingRegistered) {
            Logger.error(TAG, "to presenter builder setRegisterRxCallback(true)")
            executeBlock(resultCode)
            return
        }

        val scope = loadingScope
        if (scope == null) {
            Logger.error(TAG, "registerLoadingCallback not use")
            executeBlock(resultCode)
            return
        }

        // receive suspends until the dialog reports; if the scope is cancelled first, the
        // exception is swallowed and the block never runs. The received value is ignored here.
        loadingCallbackJob = scope.launch(Dispatchers.IO) {
            try {
                resultChannel?.receive()
                loadingRegistered = false

                withContext(Dispatchers.Main) {
                    executeBlock(resultCode)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun invokeWithResultCodeAndFlag(block: (Int, Boolean) -> Unit) {
        fun executeBlock(code: Int, result: Boolean?) {
            try {
                // A null result, which occurs when there is no channel, becomes false. For
                // example, a dismiss sends false, so the block gets (code, false).
                block(code, result ?: false)
            } finally {
                resultCode = -1
            }
        }

        if (!loadingRegistered) {
            Logger.error(TAG, "to presenter builder setRegisterRxCallback(true)")
            // The path without a round reports success as true.
            executeBlock(resultCode, true)
            return
        }

        val scope = loadingScope
        if (scope == null) {
            Logger.error(TAG, "registerLoadingCallback not use")
            executeBlock(resultCode, true)
            return
        }

        loadingCallbackJob = scope.launch(Dispatchers.IO) {
            try {
                val receiverResult = resultChannel?.receive()
                loadingRegistered = false

                withContext(Dispatchers.Main) {
                    executeBlock(resultCode, receiverResult)
                }
                // Clearing the scope means later sends are skipped until resetLoadingState creates
                // a new scope.
                loadingScope = null
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Nothing is sent through the channel here, so a waiting invoke stays suspended until the
     * scope is cancelled.
     */
    override fun onCancel() {
        resetRequestCode()
        presenter?.cancel()
    }


    open fun getLayoutId(): Int = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = createBinding()
        setContentView(_binding.root)

        // The title bar id comes from getLayoutId, which is -1 unless a subclass overrides it.
        initImmersionBar()

        setupToolbar(savedInstanceState)
    }


    abstract fun getToolbar(): AppToolbar?


    open fun setupToolbar(savedInstanceState: Bundle?) {
        getToolbar()?.setNavigationOnClickListener { finish() }
    }

    abstract fun createBinding(): B

    /**
     * Cancelling the scope ends any pending send or receive. Observation is removed again in case
     * onStop did not run first.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestCode = -1
        loadingScope?.cancel()
        sendCompleteJob = null
        loadingCallbackJob = null
        loadingScope = null
        stopObservingData()
    }

    fun setRequestCode(code: Int) {
        requestCode = code
    }

    /**
     * The round is reset before the dialog is shown, so its code is ready when the dialog reports.
     * For example, showStatus(31, true, 5) stores 5 and shows the dialog, and a later confirm runs
     * the block with (5, true).
     */
    override fun showStatus(
        baseCode: Int,
        isDownUp: Boolean,
        resultCode: Int
    ) {
        if (isDownUp) {
            resetLoadingState(resultCode)
        }

        when (baseCode) {
            31 -> showLoadingDialog()
        }

    }


    /**
     * The method returns early while a dialog is already showing, so repeated 31 statuses do not
     * stack dialogs.
     */
    private fun showLoadingDialog() {
        loadingDialog?.dialog?.let {
            if (it.isShowing) {
                return
            }
        }
        loadingDialog = LoadingDialogFrag.Builder().withResId(requestCode).withCallback(this).build()
        // A load may start while the screen is in the background (its state saved): the dialog is
        // added anyway and shows, then finishes the round, once the screen is back.
        loadingDialog?.let {
            supportFragmentManager.beginTransaction().setReorderingAllowed(true)
                .add(it, LoadingDialogFrag::class.java.name).commitAllowingStateLoss()
        }
    }

    /**
     * When isLoading is true the dialog's finishWithSuccess is called; when it is false,
     * finishWithRetry is called.
     */
    override fun setLoading(msgType: Int, isLoading: Boolean) {
        if (isLoading) {
            loadingDialog?.finishWithSuccess()
        } else {
            loadingDialog?.finishWithRetry()
        }
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(getLayoutId())
            .statusBarDarkFont(true)
            .init()
    }

    override fun showError(msgType: Int, message: String?, e: Throwable?) {
        e?.printStackTrace()
    }


    /**
     * Confirm sends true to a waiting invoke method; dismiss below sends false.
     */
    override fun onConfirm() {
        resetRequestCode()
        sendLoadingComplete(true)
    }

    override fun onDismiss() {
        resetRequestCode()
        sendLoadingComplete(false)
    }

    /**
     * Observation runs only between onStart and onStop, using the same lazily created observer
     * both times.
     */
    override fun onStart() {
        super.onStart()
        observeCalverelData()
    }

    override fun onStop() {
        super.onStop()
        stopObservingData()
    }

  override fun onDeviceStateChanged(connected: Boolean, synced: Boolean) {
   }

    /**
     * The disconnect is forwarded to EventTracker together with this screen.
     */
    override fun onCalverelDisconnect() {
        EventTracker.notifyDisconnect(
            this,

            "onReceive-> onCalverelDisconnect()"
        )
    }

    override fun onSyncStateChanged() {
        EventTracker.notifySyncStateChanged()
    }

    override fun onReadyChanged(ready: Boolean) {

    }

    override fun onStateReceived(state: String) {
    }

    override fun onResultReceived(result: CalverelResultInfo) {
    }

}
