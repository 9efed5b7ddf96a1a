/*
 * Shows a spinner until an outcome is set, keeping it visible for at least 600 ms after start.
 * finishWithSuccess, finishWithRetry and the close button set state and then call cancelAnimation.
 * cancelAnimation waits for onStart's timestamp and then cancels the rotation on the main thread.
 * The cancel fires onAnimationEnd, and notifyFinished then maps state to one callback and
 * dismisses. The fields state, startTime, destroyed and finishJob are shared between these
 * lifecycle methods and the background job.
 */
package com.quasalor.calverel.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.quasalor.calverel.databinding.DialogLoadingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources.AppResources

/**
 * Spinner dialog whose outcome is delivered when the spin animation ends, or at once on a back
 * press: onAnimationEnd
 * calls notifyFinished, which picks the callback from state.
 */
class LoadingDialogFrag : BaseAlertDialog(), Animation.AnimationListener {
    /**
     * Set through newInstance. onCancel clears it after reporting, so the later notifyFinished
     * only dismisses.
     */
    private var callback: DialogActionListener? = null

    /**
     * Starts as STATE_RETRY, so an animation end with no outcome set reports onDismiss.
     */
    private var state = STATE_RETRY
    /**
     * A value of -1 means not started: onStart sets it, onDestroy resets it, and cancelAnimation
     * polls on it.
     */
    private var startTime = -1L
    private var title: String? = null
    /**
     * Only one pending finish job exists, because each cancelAnimation cancels the previous one.
     */
    private var finishJob: Job? = null
    private var destroyed = false

    private var resId: Int = -1

    /**
     * Turns once about its centre every 1200 ms and repeats forever, so it ends only through
     * cancel, which fires onAnimationEnd.
     */
    private val spinAnimation =
        RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = 1200L
            setAnimationListener(this@LoadingDialogFrag)
        }

    fun setCallback(callback: DialogActionListener?) {
        this.callback = callback
    }

    /**
     * Runs from the close button; the cancelled state skips the 600 ms minimum.
     */
    private fun cancelByUser() {
        state = STATE_CANCELLED
        cancelAnimation()
    }

    // Waits until the dialog has started and keeps the spinner visible for at least 600 ms
    // (unless cancelled) before stopping the animation, which then triggers notifyFinished().
    fun cancelAnimation() {
        if (destroyed) return
        // state is read only when the job wakes, so the outcome set most recently is the one
        // reported.
        finishJob?.cancel()
        finishJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            // Polls every 10 ms until onStart sets the time, or until the job is cancelled by
            // onDestroy or a later call.
            while (startTime == -1L) {
                delay(10)
            }

            val currentTime = System.currentTimeMillis()
            // Example: finishing 250 ms after start gives a gap of 250 and a 350 ms delay, for 600
            // ms in all; at 800 ms there is no delay.
            val gap = currentTime - startTime

            val finishDelayMS = 600L
            if (gap < finishDelayMS && startTime != -1L && state != STATE_CANCELLED)
                delay(finishDelayMS - gap)
            // The cancel runs on the main thread, and it leads to onAnimationEnd and so to
            // notifyFinished.
            withContext(Dispatchers.Main) {
                spinAnimation.cancel()
            }
        }
    }

    fun notifyFinished() {
        // When the fragment is not added, nothing is reported and dismiss is not called.
        if (isAdded) {
            when (state) {
                STATE_FINISHED -> {
                    callback?.onConfirm()
                }

                STATE_RETRY -> {
                    callback?.onDismiss()
                }

                STATE_CANCELLED -> {
                    callback?.onCancel()
                }
            }
            dismiss()
        }
    }

    fun finishWithRetry() {
        state = STATE_RETRY
        cancelAnimation()
    }

    fun finishWithSuccess() {
        state = STATE_FINISHED
        cancelAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks no resource, which matches the Builder default.
        resId = requireArguments().getInt(ARG_LOADING_RES, -1)
        title = requireArguments().getString(ARG_LOADING_STR, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = DialogLoadingBinding.inflate(inflater, container, false).also {
        mLoadingBinding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Text priority is the resource id first, then the title string, then the default
        // requesting text.
        if (resId != -1) {
            mLoadingBinding.tvLoadingContent.setText(resId)
        } else if (title != null) {
            mLoadingBinding.tvLoadingContent.text = title
        } else {
            mLoadingBinding.tvLoadingContent.setText(AppResources.StringRes.loading_requesting)
        }
        mLoadingBinding.btnDialogClose.setOnClickListener {
            cancelByUser()
        }
        // The animation starts here, before onStart records startTime.
        mLoadingBinding.loading.startAnimation(spinAnimation)
    }

    override fun onStart() {
        super.onStart()
        startTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reset and the flag keep a later cancelAnimation from waiting on a destroyed dialog.
        startTime = -1
        destroyed = true
        finishJob?.cancel()
        finishJob = null
    }

    /**
     * A back press or other cancel reports onCancel at once. It clears the callback so stopping
     * the animation afterwards only dismisses.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        state = STATE_CANCELLED
        callback?.onCancel()
        callback = null
        cancelByUser()
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        notifyFinished()
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var mLoadingBinding: DialogLoadingBinding

    companion object {
        /**
         * These are the state codes that notifyFinished maps to onConfirm, onDismiss and onCancel.
         */
        const val STATE_FINISHED = 0
        const val STATE_RETRY = 1
        const val STATE_CANCELLED = 2
        const val ARG_LOADING_RES = "loading_res"
        const val ARG_LOADING_STR = "loading_str"

        @JvmStatic
        fun newInstance(builder: Builder): LoadingDialogFrag {
            return LoadingDialogFrag().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LOADING_RES, builder.resId)
                    putString(ARG_LOADING_STR, builder.title)
                }
                // withCallback must have been called, because a null callback fails at this !!.
                setCallback(builder.callback!!)
            }
        }

    }

    /**
     * resId -1 and a null title leave the dialog on its default text.
     */
    class Builder {
        var resId: Int = -1

        var callback: DialogActionListener? = null

        var title: String? = null

        fun withResId(resId: Int): Builder {
            this.resId = resId
            return this
        }

        fun withCallback(callback: DialogActionListener): Builder {
            this.callback = callback
            return this
        }

        fun withTitle(loadingTitle: String): Builder {
            title = loadingTitle
            return this
        }

        fun build(): LoadingDialogFrag {
            return newInstance(this)
        }

    }

}
