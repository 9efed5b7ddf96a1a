/*
 * Receives socket callbacks from the device service and passes each result to the connection's
 * data sender. A disconnect becomes a synthetic result of the same shape.
 */
package com.lornenex.calverel.app.device.service

import app.device.aidl.DeviceSocketCallback
import android.os.Message
import flags.RuntimeFlags
import com.lornenex.calverel.app.device.bean.CalverelResultInfo

class CalverelResultListener(private val connection: CalverelConnection) : DeviceSocketCallback.DeviceSocketCallbackStub() {

    override fun onResult(videoTypeInfo: CalverelResultInfo?) {
        if (RuntimeFlags.enabled) {
            // With RuntimeFlags enabled, cmd "3020" with status "3" or "6" finishes the task before
            // forwarding.
            if (videoTypeInfo?.cmd == "3020" && (videoTypeInfo?.status == "3" || videoTypeInfo?.status == "6")) {
                connection.finishTask()
            }
        }
        connection.getDataSender().sendData(videoTypeInfo)
    }

    override fun onConnected() {
        val msg = Message()
        msg.what = 0x998
        // Signals the connection's handler with code 0x998 after 1500 ms rather than at once.
        connection.getHandler().sendMessageDelayed(msg, 1500)
    }

    override fun onDisconnected() {
        // Built as cmd 3020 with status 6, a pair that onResult treats as finishing, though
        // finishTask is not called here.
        val disconnected = CalverelResultInfo()
        disconnected.cmd = "3020"
        disconnected.status = "6"
        connection.getDataSender().sendData(disconnected)
    }

}
