/*
 * Hosts the live preview screen. LivePresenter drives it through the LiveView callbacks, and the
 * activity turns each one into a call on LivePreviewControl, which handles the views and playback.
 * Recording and SD card status go into the shared LivePreviewDataInfo singleton before the
 * controller refreshes its buttons. Lifecycle events are passed on as well: resume asks the
 * presenter to start recording, pause and configuration changes reach the controller, and destroy
 * releases it.
 */
package com.quasalor.calverel.ui.live

import android.app.Activity
import android.content.res.Configuration
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.bean.LivePreviewDataInfo
import com.quasalor.calverel.databinding.LiveParentViewBinding
import com.quasalor.calverel.mvp.live.LivePresenter
import com.quasalor.calverel.mvp.live.LiveView
import com.quasalor.calverel.widget.AppToolbar
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.core.exception.SdCardStateException
import app.resources.AppResources
import helper.ViewOffsetHelper

/**
 * 直播预览
 *
 */
class LivePreviewAct : BaseActivity<LiveView, LivePresenter, LiveParentViewBinding>(), LiveView {

    override fun createPresenter(): LivePresenter = LivePresenter(this)
    override fun createBinding(): LiveParentViewBinding {
        return LiveParentViewBinding.inflate(layoutInflater)
    }
    override fun getToolbar(): AppToolbar? = null

    /**
     * The controller is built on first access rather than when the field is initialised, before
     * the activity's lifecycle has started.
     */
    private val controllerLazy = lazy { LivePreviewControl(this, binding) }

    private val controller: LivePreviewControl get() = controllerLazy.value

    override fun startLive() {
        controller.disableControls()
    }

    override fun onReadyChanged(enabled: Boolean) {
        // The singleton is updated before the controller refreshes, so anything that reads it sees
        // the new value.
        LivePreviewDataInfo.getInstance().isAudioEnable = enabled
        controller.updateMuteButton()
    }

    override fun onStateReceived(state: String) {
        // Maps state codes onto sdCardState values. The two negative codes also switch the
        // recording UI off, the others only store a value, and unknown codes are ignored.
        when (state) {
            "-7" -> {
                LivePreviewDataInfo.getInstance().sdCardState = 1
                controller.applyRecordingState(false)
            }
            "-8" -> {
                LivePreviewDataInfo.getInstance().sdCardState = 4
                controller.applyRecordingState(false)
            }
            "10" -> LivePreviewDataInfo.getInstance().sdCardState = 3
            "9" -> LivePreviewDataInfo.getInstance().sdCardState = 0
        }
    }

    fun isRecording(): Boolean = controller.isPlaying()

    override fun switchCamera() {
        controller.updateRecordButton()
    }

    override fun onBackPressedSupport() {
        val isLandscape = resources.configuration.orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE
        // In landscape, back only switches orientation and the screen stays open. In portrait it
        // reports RESULT_OK and then finishes through the base handler.
        if (isLandscape) {
            controller.toggleOrientation()
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressedSupport()
        }
    }

    override fun setLoading(code: Int, flag: Boolean) {
        // Only code 47 is handled here, by hiding the controller's loading view; every other code
        // keeps the base behaviour.
        when (code) {
            47 -> controller.hideLoading()
            else -> super.setLoading(code, flag)
        }
    }

    override fun showStatus(code: Int, flag: Boolean, imgId: Int) {
        when (code) {
            // Codes 47 and 63 show the controller's loading view instead of the base status
            // display.
            47, 63 -> controller.showLoading()
            else -> super.showStatus(code, flag, imgId)
        }
    }

    override fun onResultReceived(result: CalverelResultInfo) {
        // Results change the UI only while recording.
        if (isRecording()) {
            controller.updateRecordButton()
            controller.setControlsEnabled(true)
        }
    }

    override fun takeSnapshot() {
        ViewOffsetHelper.showCenteredToast(
            view = binding.root,
            text = AppResources.StringRes.take_picture_success,
            characterExtraOffset = resources.getDimensionPixelOffset(AppResources.Dimen.dp_120)
        )
    }

    override fun toggleRecording() {
        controller.updateMuteButton()
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        controller.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        controller.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        controller.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so recording is requested again each time the
        // screen returns to the foreground.
        presenter.startRecording()
    }

    override fun stopLive() {
        controller.restartPlayback()
    }

    override fun showError(code: Int, s: String?, t: Throwable?) {
        t?.printStackTrace()
        // An SdCardStateException carries its own state, which is copied into the singleton before
        // the record button refreshes. Any other error goes to the base display after its stack
        // trace is printed.
        if (t is SdCardStateException) {
            LivePreviewDataInfo.getInstance().sdCardState = t.state
            controller.updateRecordButton()
        } else {
            super.showError(code, s, t)
        }
    }

    override fun onSyncStateChanged() {
        // Ignored unless recording; while recording, a toast is shown and the presenter is asked
        // to start recording again.
        if (isRecording()) {
            ViewOffsetHelper.showCenteredToast(
                view = binding.root,
                text = AppResources.StringRes.toast_sensor_num_changed,
                characterExtraOffset = resources.getDimensionPixelOffset(AppResources.Dimen.dp_120)
            )
            presenter.startRecording()
        }
    }

    override fun onDeviceStateChanged(isRecording: Boolean, sdCardFull: Boolean) {
        controller.applyRecordingState(isRecording)
    }
}
