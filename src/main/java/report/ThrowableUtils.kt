package report

import com.lornenex.calverel.app.core.utils.BaseUtils
import com.lornenex.calverel.app.core.utils.LogManager

/**
 * Records a caught throwable in the app's crash log (LogManager), with a second throwable that
 * says where it happened (e.g. the request URL as its message).
 */
object ThrowableUtils {
    @JvmStatic
    fun record(throwable: Throwable, where: Throwable) {
        LogManager.getOrCreate(BaseUtils.context).logCrash(where.message, throwable)
    }
}
