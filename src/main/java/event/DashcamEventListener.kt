package event

import com.lornenex.calverel.app.device.bean.CalverelResultInfo

/**
 * Device notifications a screen receives through the observer from EventTracker.createObserver.
 */
interface DashcamEventListener {
    fun onDeviceStateChanged(isRecording: Boolean, sdCardFull: Boolean)

    fun onCalverelDisconnect()

    fun onSyncStateChanged()

    fun onReadyChanged(ready: Boolean)

    fun onStateReceived(state: String)

    fun onResultReceived(result: CalverelResultInfo)
}
