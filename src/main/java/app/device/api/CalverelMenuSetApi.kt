package app.device.api

import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuValueDataPackage
import io.reactivex.rxjava3.core.Observable

/**
 * Reads and writes menu settings keyed by settingKey. Writes and sends exist both as direct calls
 * and as Observable-wrapped results.
 */
interface CalverelMenuSetApi {
    fun getMenuValue(settingKey: String): String

    /**
     * Both arguments are nullable here; in setMenuInfo only optionValue is.
     */
    fun clearMenuInfo(settingKey: String?, optionName: String?)

    fun setMenuInfo(settingKey: String, optionName: String, optionValue: String? = null)

    fun getMenuInfo(settingKey: String): CalverelMenuSetInfo

    fun getAllMenuInfo(): List<CalverelMenuSetInfo>

    fun saveMenuInfo(info: CalverelMenuSetInfo): Observable<CalverelMenuSetInfo>

    fun getMenuInfoObs(optionKey: String): Observable<CalverelMenuSetInfo>

    fun setMenuInfoObs(settingKey: String, optionName: String, optionValue: String? = null): Observable<Unit>

    fun sendMenuValues(info: CalverelMenuValueDataPackage)

    fun sendMenuValuesObs(info: CalverelMenuValueDataPackage): Observable<Unit>
}
