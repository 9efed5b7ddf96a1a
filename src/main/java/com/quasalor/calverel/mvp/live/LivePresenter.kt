/*
 * Drives live preview actions for an attached LiveView. Each public method reaches its private
 * task only through runIfAttached, and each task sets an apiClient load type first. A task then
 * either hands a LiveCallback to LivePreviewControl or subscribes a BaseObserver to a service or
 * streamer stream. The callbacks turn onStart into showStatus, onError into setLoading plus
 * showError, and onStop into setLoading plus one view action.
 */
package com.quasalor.calverel.mvp.live

import android.content.Context
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.utils.RetryWithDelay
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import calverel.device.CalverelService
import calverel.device.DeviceControlFactory
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * 实时预览主持者。
 */
class LivePresenter(context: Context) : CalveRelPresenter<LiveView>(context) {

    companion object {
        const val TAG: String = "LivePresenter"
    }

    /**
     * Guards startRecording against overlapping starts. Only the recording callback's onError and
     * onStop clear it.
     */
    private var inProgress = false
    /**
     * Built on first use by DeviceControlFactory from the shared apiClient; queryStatus and
     * setWifiFrequency use it.
     */
    private val service: CalverelService by lazy { DeviceControlFactory.getControl(apiClient) }
    private val streamer: LivePreviewControl = LivePreviewControl(apiClient)

    fun startRecording() {
        if (inProgress) return
        // Set only once a view is attached, so a call without a view leaves the flag clear.
        runIfAttached {
            inProgress = true
            startRecordingTask(it)
        }
    }

    private fun startRecordingTask(view: LiveView) {
        apiClient.setLoadType(63)
        // startLive is called before initData, so it has already run when an onError arrives.
        view.startLive()
        streamer.initData(object : LiveCallback {
            override fun onStart() {
                view.showStatus(63, false, 0)
            }

            override fun onError(e: Exception) {
                // Clearing the flag on failure lets a later startRecording try again.
                inProgress = false
                view.setLoading(63, false)
                view.showError(111, "", e)
            }

            override fun onStop() {
                inProgress = false
                view.setLoading(63, true)
                view.stopLive()
            }
        })
    }

    fun stopStream() {
        runIfAttached { stopStreamTask(it) }
    }

    private fun stopStreamTask(view: LiveView) {
        apiClient.setLoadType(31)
        // No flag guards this task, so each call sends a new request even while one is pending.
        streamer.setAudioSwitch(object : LiveCallback {
            override fun onStart() {
                view.showStatus(31, false, 0)
            }

            override fun onError(e: Exception) {
                view.setLoading(31, false)
                view.showError(111, "", e)
            }

            override fun onStop() {
                view.setLoading(31, true)
                view.toggleRecording()
            }
        })
    }

    fun fetchStreamInfo() {
        runIfAttached { fetchStreamInfoTask(it) }
    }

    private fun fetchStreamInfoTask(view: LiveView) {
        apiClient.setLoadType(0)
        streamer.observeRecordState()
            .subscribe(object : BaseObserver<Unit>(apiClient.buildWithView(view)) {
                // Each emission from observeRecordState triggers one takeSnapshot.
                override fun onNext(t: Unit) {
                    view.takeSnapshot()
                }
            })
    }

    fun startAudio() {
        runIfAttached { startAudioTask(it) }
    }

    private fun startAudioTask(view: LiveView) {
        apiClient.setLoadType(47)
        streamer.changeRecordState(object : LiveCallback {
            override fun onStart() {
                view.showStatus(47, false, 0)
            }

            override fun onError(e: Exception) {
                view.setLoading(47, false)
                view.showError(111, "", e)
            }

            override fun onStop() {
                view.setLoading(47, true)
                view.switchCamera()
            }
        })
    }

    fun queryStatus() {
        runIfAttached { queryStatusTask(it) }
    }

    private fun queryStatusTask(view: LiveView) {
        apiClient.setLoadType(0)
        // RetryWithDelay decides whether a failed changeVideoSource is resubscribed. The emitted
        // result is ignored, so only the observer built by buildWithView reacts to the outcome.
        service.changeVideoSource()
            .retryWhen(RetryWithDelay(3, 3000))
            .subscribe(object : BaseObserver<CalverelResultInfo>(apiClient.buildWithView(view)) {
                override fun onNext(resultInfo: CalverelResultInfo) {
                }
            })
    }

    fun setWifiFrequency() {
        runIfAttached { setWifiFrequencyTask(it) }
    }

    private fun setWifiFrequencyTask(view: LiveView) {
        // The updateSetting result serves only as a trigger, and concatMap runs one rebootDevice
        // per value, in order. A reboot error is replaced by Unit, so the observer reports success
        // even when the reboot fails.
        apiClient.setLoadType(31)
        // ResultToUnit and ErrorToUnit reduce the rebootDevice stream to Unit, which matches the
        // observer type below.
        service.updateSetting("CMD_WIFI_FREQUENCY", "2", true)
            .concatMap { service.rebootDevice().map(ResultToUnit).onErrorResumeNext(ErrorToUnit) }
            .subscribe(object : BaseObserver<Unit>(apiClient.buildWithView(view)) {
                override fun onNext(t: Unit) {
                    // 不需要额外处理
                }
            })
    }

    /**
     * Every reboot error becomes one Unit, so the error never reaches the observer's onError.
     */
    private object ErrorToUnit : Function<Throwable, ObservableSource<Unit>> {
        override fun apply(it: Throwable): ObservableSource<Unit> = Observable.just(Unit)
    }

    /**
     * Discards the CalverelResultInfo and keeps only the fact that a value arrived.
     */
    private object ResultToUnit : Function<CalverelResultInfo, Unit> {
        /**
         * Every result maps to the same Unit value, whatever its content.
         */
        override fun apply(it: CalverelResultInfo) = Unit
    }
}
