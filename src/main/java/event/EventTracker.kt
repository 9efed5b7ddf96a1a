package event

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lornenex.calverel.app.core.utils.Logger
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.quasalor.calverel.base.BaseActivity
import com.quasalor.calverel.ui.MainActivity
import commands.CameraCommands

/**
 * Hands the device's notifications to a screen and logs the events that end the camera link.
 */
object EventTracker {
    private const val TAG = "EventTracker"

    /**
     * Notifications come as cmd "3020" with a status; every other result (e.g. cmd "200", socket
     * ready) goes to onResultReceived.
     */
    fun createObserver(owner: LifecycleOwner, listener: DashcamEventListener): Observer<CalverelResultInfo?> =
        Observer { info ->
            if (info == null) return@Observer
            Logger.debug(TAG, "${owner.javaClass.simpleName} <- $info")
            if (info.cmd != CameraCommands.CODE_3020) {
                listener.onResultReceived(info)
                return@Observer
            }
            when (info.status) {
                CameraCommands.CODE_1 -> listener.onDeviceStateChanged(true, false)
                CameraCommands.CODE_2 -> listener.onDeviceStateChanged(false, false)
                CameraCommands.CODE_3, CameraCommands.CODE_6 -> listener.onCalverelDisconnect()
                CameraCommands.CODE_4 -> listener.onReadyChanged(true)
                CameraCommands.CODE_5 -> listener.onReadyChanged(false)
                else -> listener.onStateReceived(info.status ?: return@Observer)
            }
        }

    /**
     * The camera link is gone: logs why and brings MainActivity back on top, which then shows the
     * disconnected state.
     */
    fun notifyDisconnect(activity: Activity, reason: String) {
        Logger.debug(TAG, "disconnect: $reason")
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra(BaseActivity.DISCONNECT_ACTION, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
    }

    fun notifySyncStateChanged() {
        Logger.debug(TAG, "sync state changed")
    }
}
