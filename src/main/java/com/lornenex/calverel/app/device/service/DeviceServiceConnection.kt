/*
 * Bridges the device service binding to CalverelConnection. On connect it stores the binder as a
 * DeviceSocketControl and signals the handler; on disconnect it clears the control.
 */
package com.lornenex.calverel.app.device.service

import app.device.aidl.DeviceSocketControl
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message

class DeviceServiceConnection(private val connection: CalverelConnection) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        CalverelConnection.setDeviceControl(
                connection,
                DeviceSocketControl.DeviceSocketControlStub.asInterface(binder)
        )
        val msg = Message()
        // 0x999 is sent immediately, unlike the 0x998 that CalverelResultListener sends after a
        // delay.
        msg.what = 0x999
        connection.getHandler().sendMessage(msg)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        CalverelConnection.setDeviceControl(connection, null)
    }
}
