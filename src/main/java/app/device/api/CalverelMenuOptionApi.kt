package app.device.api

import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import io.reactivex.rxjava3.core.Observable

/**
 * Looks up menu options by menu id, camera tag and status or version. Each lookup comes either as a
 * plain value or list, or as an Observable-wrapped result. The camera tag defaults to "F".
 */
interface CalverelMenuOptionApi {
    fun getOptionItemInfoObs(cmdId: Int, cameraTag: String = "F", status: String): Observable<CalverelMenuOptionInfo>

    fun getOptionListByCmdNoNone(cmdId: Int, cameraTag: String = "F", version: String): MutableList<CalverelMenuOptionInfo>

    fun getOptionItemInfo(cmdId: Int, cameraTag: String = "F", status: String): CalverelMenuOptionInfo

    fun getOptionListByCmd(cmdId: Int, cameraTag: String = "F", version: String): MutableList<CalverelMenuOptionInfo>

    fun getOptionItemInfoByVersion(cmdId: Int, cameraTag: String = "F", status: String, version: String): CalverelMenuOptionInfo

    fun getOptionItemInfoByJp(cmdId: Int, cameraTag: String = "F", status: String): CalverelMenuOptionInfo
}
