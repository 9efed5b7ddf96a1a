/*
 * Supplies one shared CalverelService built by reflection through a constructor that takes a
 * NetDelegate.Builder. The class is the default one loaded by name, and the instance keeps the
 * builder from the first getControl call; later builders are ignored until reset clears both
 * fields.
 */
package calverel.device

import com.lornenex.calverel.app.core.net.NetDelegate

object DeviceControlFactory {
    @Volatile
    private var controlImplClass: Class<out CalverelService>? = null

    @Volatile
    private var controlImpl: CalverelService? = null

    @JvmStatic
    fun reset() {
        synchronized(this) {
            controlImpl = null
            controlImplClass = null
        }
    }

    @JvmStatic
    fun getControl(builder: NetDelegate.Builder): CalverelService {
        // The default implementation is loaded by name when none has been set yet
        if (controlImplClass == null) {
            controlImplClass = defaultImplClass()
        }

        // The volatile read skips the lock once the instance exists, and the second check inside
        // the lock keeps two threads from both constructing it.
        return controlImpl ?: synchronized(this) {
            controlImpl ?: (controlImplClass ?: defaultImplClass())
                .getConstructor(NetDelegate.Builder::class.java)
                .newInstance(builder).also { controlImpl = it }
        }
    }

    private fun defaultImplClass(): Class<out CalverelService> =
        Class.forName("com.lornenex.calverel.app.device.impl.NovatekDeviceControlImpl")
            .asSubclass(CalverelService::class.java)
}
