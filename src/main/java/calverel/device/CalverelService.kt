/*
 * Declares the command set the app drives the camera with: connection and Wi-Fi, record state and
 * mode, live preview, settings, storage cards and remote files. Many operations come in pairs, one
 * emitting its result through an Observable and one handing back the bare value, some of those as
 * suspend functions. Callers choose whichever fits their context; the interface itself fixes no
 * call order, and initSettings is the only member that returns nothing at all.
 */
package calverel.device

import com.lornenex.calverel.app.device.bean.CalverelAiSpeechInfo
import com.lornenex.calverel.app.device.bean.CalverelCameraInfo
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.CalverelFileDataPackage
import com.lornenex.calverel.app.device.bean.CalverelHdrInfo
import com.lornenex.calverel.app.device.bean.CalverelMode
import com.lornenex.calverel.app.device.bean.CalverelPreviewUrlInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.bean.CalverelWiFiInfo
import com.lornenex.calverel.app.device.bean.ExtendPreviewInfo
import com.lornenex.calverel.app.device.bean.FileDealWithAction
import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo
import com.lornenex.calverel.app.device.bean.RecordState
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo
import io.reactivex.rxjava3.core.Observable

/**
 * Operations on a calverel. Methods returning Observable wrap their result in it; those returning
 * CalverelResultInfo or similar give it directly.
 */
interface CalverelService {
    /**
     * Reactive status flag; isSoundEnabled further down gives a Boolean directly, without an
     * Observable.
     */
    fun getTimeLapseStatus(): Observable<Boolean>

    fun getSoundStatus(): Observable<Boolean>

    fun isBrandWatermarkEnabled(): Boolean

    fun isSoundEnabled(): Boolean

    /**
     * Returns the Int directly, where getRecordingTime wraps an Int in an Observable.
     */
    fun getRecordingTimeSync(): Int

    /**
     * connect, getStaModeWiFiInfo and getConnectInfo all emit a CalverelConnectInfo, so one
     * consumer type can handle any of the three.
     */
    fun connect(): Observable<CalverelConnectInfo>

    fun getStaModeWiFiInfo(): Observable<CalverelConnectInfo>

    fun getConnectInfo(): Observable<CalverelConnectInfo>

    /**
     * Emits Unit, so a subscriber learns only that the call completed or failed, with no payload.
     */
    fun disconnect(): Observable<Unit>

    fun getSystemInfo(): Observable<CalverelResultInfo>

    fun setRecordState(state: RecordState): Observable<CalverelResultInfo>

    /**
     * Returns CalverelResultInfo directly, unlike setRecordState, which wraps it in Observable.
     */
    fun updateRecordState(state: RecordState): CalverelResultInfo

    fun formatSdCard(): Observable<CalverelResultInfo>

    fun getPlateNumber(): Observable<CalverelResultInfo>

    fun syncDateTime(): Observable<CalverelResultInfo>

    fun getCustomWatermark(): Observable<CalverelResultInfo>

    fun formatSsd(): Observable<CalverelResultInfo>

    fun exitSetting(): Observable<CalverelResultInfo>

    fun getPreviewUrl(): Observable<CalverelPreviewUrlInfo>

    fun getPreviewUrlSync(): CalverelPreviewUrlInfo

    fun getExtendPreview(): Observable<ExtendPreviewInfo>

    fun getExtendPreviewInfo(): ExtendPreviewInfo

    fun setMode(mode: CalverelMode): Observable<CalverelResultInfo>

    fun setModeSync(mode: CalverelMode): CalverelResultInfo

    fun getCameraCount(): Observable<CalverelCameraInfo>

    suspend fun getCameraCountSync(): CalverelCameraInfo

    /**
     * value defaults to "", so a call with three arguments sends an empty value along with cmd and
     * key.
     */
    fun updateSetting(cmd: String, key: String, refreshTitleInfo: Boolean, value: String = ""): Observable<CalverelResultInfo>

    /**
     * Suspending form of updateSetting with the same four arguments; the result is not wrapped.
     */
    suspend fun updateSettingSync(cmd: String, v1: String, refreshTitleInfo: Boolean, v2: String = ""): CalverelResultInfo

    /**
     * The only command here that emits a plain String rather than a parsed result type, so the
     * caller parses the reply itself.
     */
    fun queryCmd(cmd: String): Observable<String>

    fun setWiFiPassword(password: String): Observable<CalverelResultInfo>

    fun setFileFolder(fileType: Int): Observable<CalverelResultInfo>

    fun triggerRawEncodeSync(): CalverelResultInfo

    fun resetFactory(): Observable<CalverelResultInfo>

    fun changeVideoSource(): Observable<CalverelResultInfo>

    fun syncDateTimeSync(): CalverelResultInfo

    /**
     * Values are nullable, so a key can be present with no value, and callers must handle null for
     * each entry.
     */
    fun getSettingValues(): Observable<Map<String, String?>>

    fun stopPreviewSync(): CalverelResultInfo

    fun getCardStatusSync(): CalverelResultInfo

    fun startPreview(): Observable<CalverelResultInfo>

    /**
     * Suspending form alongside startPreview; the result is not wrapped.
     */
    suspend fun startPreviewSync(): CalverelResultInfo

    fun getDiskFreeSpace(): Observable<CalverelResultInfo>

    /**
     * Takes the file's dataSource string and returns the result directly; the interface has no
     * Observable form of this delete.
     */
    fun deleteFile(dataSource: String): CalverelResultInfo

    fun setStaModeWiFi(ssid: String, password: String): Observable<CalverelResultInfo>

    fun setWiFiSsid(ssid: String): Observable<CalverelResultInfo>

    fun stopPreview(): Observable<CalverelResultInfo>

    fun triggerRawEncode(): Observable<CalverelResultInfo>

    fun setFileFolderSync(fileType: Int): CalverelResultInfo

    fun getSsdFreeSpace(): Observable<CalverelResultInfo>

    fun exitSettingSync(): CalverelResultInfo

    fun rebootDevice(): Observable<CalverelResultInfo>

    fun enterSetting(): Observable<CalverelResultInfo>

    fun getRecordResolutionValue(): String

    fun getCardStatus(): Observable<CalverelResultInfo>

    fun getHdrTime(): Observable<CalverelHdrInfo>

    fun restartWiFi(): Observable<CalverelResultInfo>

    fun getWiFiInfo(): Observable<CalverelWiFiInfo>

    fun setPlateNumber(v2: String): Observable<CalverelResultInfo>

    fun setCustomWatermark(txt: String): Observable<CalverelResultInfo>

    fun getRecordingTime(): Observable<Int>

    fun getRecordResolution(): Observable<String>

    fun getAiSpeechContent(): Observable<CalverelAiSpeechInfo>

    fun queryBackupProgress(): Observable<FileDealWithResultInfo>

    /**
     * fileDealWithAckId defaults to "", so a call that gives only the action and the command sends
     * an empty ack id.
     */
    fun executeFileDeal(
        fileDealWithAction: FileDealWithAction,
        fileDealWithCmd: String,
        fileDealWithAckId: String = ""
    ): Observable<FileDealWithResultInfo>

    fun getRemoteFolderInfo(): Observable<RemoteFolderInfo>

    fun getRemoteRootFolder(): Observable<RemoteFolderInfo>

    /**
     * Observable form; getFileDataPackage below returns the same package type directly.
     */
    fun getFileList(): Observable<CalverelFileDataPackage>

    fun getFileDataPackage(): CalverelFileDataPackage

    /**
     * Emits Unit like disconnect: only completion or an error reaches the subscriber.
     */
    fun queryCurStatus(): Observable<Unit>

    /**
     * Returns nothing and is neither suspend nor Observable-based, so its outcome shows only
     * through side effects or a thrown exception.
     */
    fun initSettings()
}
