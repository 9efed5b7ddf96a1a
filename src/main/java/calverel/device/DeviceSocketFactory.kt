/*
 * Holds one CalverelStatusService built by reflection from the class given to setSocketClass,
 * using the NetDelegate.Builder of the first getSocket call after that. getSocket throws
 * NullPointerException until a class is set, and setting one discards the cached socket.
 */
package calverel.device

import com.lornenex.calverel.app.core.net.NetDelegate

object DeviceSocketFactory {
    @Volatile
    private var socketClass: Class<out CalverelStatusService>? = null

    @Volatile
    private var socket: CalverelStatusService? = null

    @JvmStatic
    fun reset() {
        socketClass = null
        socket = null
    }

    @JvmStatic
    fun getSocket(builder: NetDelegate.Builder): CalverelStatusService {
        if (socketClass == null) {
            throw NullPointerException("must be set DeviceSocketImpl")
        }

        return socket ?: synchronized(this) {
            socket ?: socketClass!!
                .getConstructor(NetDelegate.Builder::class.java)
                .newInstance(builder).also { socket = it }
        }
    }

    @JvmStatic
    fun setSocketClass(deviceSocketCls: Class<out CalverelStatusService>) {
        reset()
        socketClass = deviceSocketCls
        socket = null
    }
}
