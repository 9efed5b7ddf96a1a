/*
 * Holds one DeviceLifecycleCallbacks built by reflection from the class given to
 * setMsgManagerClass, passing the BaseUtils application to its Application constructor. Asking for
 * the manager before a class is set throws NullPointerException. Setting a class drops the cached
 * instance, so the next call builds one of the new class.
 */
package calverel.device

import android.app.Application
import com.lornenex.calverel.app.core.utils.BaseUtils

object DeviceMsgManagerFactory {
    @Volatile
    private var msgManagerClass: Class<out DeviceLifecycleCallbacks>? = null

    @Volatile
    private var msgManager: DeviceLifecycleCallbacks? = null

    fun reset() {
        msgManagerClass = null
        msgManager = null
    }

    @JvmStatic
    fun getMsgManager(): DeviceLifecycleCallbacks {
        if (msgManagerClass == null) {
            throw NullPointerException("DeviceMsgManagerService must be set")
        }
        return msgManager ?: run {
            synchronized(this) {
                if (msgManager == null) {
                    msgManager = msgManagerClass!!.getConstructor(Application::class.java)
                        .newInstance(BaseUtils.application)
                }
                msgManager!!
            }
        }
    }

    @JvmStatic
    fun setMsgManagerClass(msgMangerClazz: Class<out DeviceLifecycleCallbacks>) {
        msgManagerClass = msgMangerClazz
        msgManager = null
    }
}
