package calverel.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lornenex.calverel.app.device.bean.CalverelAiSpeechInfo;
import com.lornenex.calverel.app.device.bean.CalverelCameraInfo;
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo;
import com.lornenex.calverel.app.device.bean.CalverelFileDataPackage;
import com.lornenex.calverel.app.device.bean.CalverelHdrInfo;
import com.lornenex.calverel.app.device.bean.CalverelMode;
import com.lornenex.calverel.app.device.bean.CalverelPreviewUrlInfo;
import com.lornenex.calverel.app.device.bean.CalverelResultInfo;
import com.lornenex.calverel.app.device.bean.CalverelWiFiInfo;
import com.lornenex.calverel.app.device.bean.ExtendPreviewInfo;
import com.lornenex.calverel.app.device.bean.FileDealWithAction;
import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo;
import com.lornenex.calverel.app.device.bean.RecordState;
import com.lornenex.calverel.app.device.bean.RemoteFolderInfo;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

/**
 * Operations on a calverel. Methods returning Observable wrap their result in it; those returning
 * CalverelResultInfo or similar give it directly.
 */
public interface CalverelService {
    @NotNull
    Observable<Boolean> isRecording();

    @NotNull
    Observable<Boolean> isConnected();

    boolean isBusy();

    boolean isAvailable();

    int getConnectionState();

    @NotNull
    Observable<CalverelConnectInfo> getConnectState();

    @NotNull
    Observable<CalverelConnectInfo> getConnectStatus();

    @NotNull
    Observable<CalverelConnectInfo> getConnectInfo();

    @NotNull
    Observable<Unit> disconnect();

    @NotNull
    Observable<CalverelResultInfo> getRecordState();

    @NotNull
    Observable<CalverelResultInfo> setRecordState(@NotNull RecordState state);

    /**
     * Returns CalverelResultInfo directly, unlike setRecordState, which wraps it in Observable.
     */
    @NotNull
    CalverelResultInfo updateRecordState(@NotNull RecordState state);

    @NotNull
    Observable<CalverelResultInfo> startRecord();

    @NotNull
    Observable<CalverelResultInfo> stopRecord();

    @NotNull
    Observable<CalverelResultInfo> pauseRecord();

    @NotNull
    Observable<CalverelResultInfo> takePhoto();

    @NotNull
    Observable<CalverelResultInfo> startPreview();

    @NotNull
    Observable<CalverelResultInfo> stopPreview();

    @NotNull
    Observable<CalverelPreviewUrlInfo> getPreviewUrl();

    @NotNull
    CalverelPreviewUrlInfo getPreviewUrlInfo();

    @NotNull
    Observable<ExtendPreviewInfo> getPreviewInfo();

    @NotNull
    ExtendPreviewInfo getExtendPreviewInfo();

    @NotNull
    Observable<CalverelResultInfo> setMode(@NotNull CalverelMode mode);

    @NotNull
    CalverelResultInfo switchMode(@NotNull CalverelMode mode);

    @NotNull
    Observable<CalverelCameraInfo> getCamera();

    /**
     * Takes a Continuation, so the CalverelCameraInfo may come through it instead of as the
     * returned Object.
     */
    @Nullable
    Object getCameraInfo(@NotNull Continuation<? super CalverelCameraInfo> continuation);

    @NotNull
    Observable<CalverelResultInfo> setCalverelSetting(@NotNull String category, @NotNull String enc_id, boolean value, @NotNull String path);

    /**
     * Continuation-taking form of setCalverelSetting with the same four arguments; the result is
     * Object, not Observable.
     */
    @Nullable
    Object syncCalverelSetting(@NotNull String category, @NotNull String enc_id, boolean value, @NotNull String path,
            @NotNull Continuation<? super CalverelResultInfo> continuation);

    @NotNull
    Observable<String> getSettingValue(@NotNull String key);

    @NotNull
    Observable<CalverelResultInfo> setLanguage(@NotNull String lang);

    @NotNull
    Observable<CalverelResultInfo> setResolution(int resolution);

    @NotNull
    CalverelResultInfo getRecordInfo();

    @NotNull
    Observable<CalverelResultInfo> startUpgrade();

    @NotNull
    Observable<CalverelResultInfo> stopUpgrade();

    @NotNull
    CalverelResultInfo getUpgradeStatus();

    @NotNull
    Observable<Map<String, String>> getSettings();

    @NotNull
    CalverelResultInfo getDeviceStatus();

    @NotNull
    CalverelResultInfo getCurrentState();

    @NotNull
    Observable<CalverelResultInfo> fetchStatus();

    /**
     * Continuation-taking form alongside fetchStatus; returns Object rather than Observable.
     */
    @Nullable
    Object fetchStatusSync(@NotNull Continuation<? super CalverelResultInfo> continuation);

    @NotNull
    Observable<CalverelResultInfo> getFileList();

    @NotNull
    CalverelResultInfo deleteFile(@NotNull String fileName);

    @NotNull
    Observable<CalverelResultInfo> renameFile(@NotNull String path, @NotNull String name);

    @NotNull
    Observable<CalverelResultInfo> selectFile(@NotNull String id);

    @NotNull
    Observable<CalverelResultInfo> lockFile();

    @NotNull
    Observable<CalverelResultInfo> unlockFile();

    @NotNull
    CalverelResultInfo setVolume(int volume);

    @NotNull
    Observable<CalverelResultInfo> formatSdCard();

    @NotNull
    CalverelResultInfo getSdCardInfo();

    @NotNull
    Observable<CalverelResultInfo> formatDevice();

    @NotNull
    Observable<CalverelResultInfo> clearCache();

    @NotNull
    String getFirmwareVersion();

    @NotNull
    Observable<CalverelResultInfo> reboot();

    @NotNull
    Observable<CalverelHdrInfo> getHdrInfo();

    @NotNull
    Observable<CalverelResultInfo> getWifiStatus();

    @NotNull
    Observable<CalverelWiFiInfo> getWifiInfo();

    @NotNull
    Observable<CalverelResultInfo> setWifiName(@NotNull String name);

    @NotNull
    Observable<CalverelResultInfo> setWifiPassword(@NotNull String password);

    @NotNull
    Observable<Integer> getBatteryLevel();

    @NotNull
    Observable<String> getDeviceId();

    @NotNull
    Observable<CalverelAiSpeechInfo> getAiSpeechInfo();

    @NotNull
    Observable<FileDealWithResultInfo> getDealResult();

    @NotNull
    Observable<FileDealWithResultInfo> dealWithFile(@NotNull FileDealWithAction action, @NotNull String path, @NotNull String extra);

    @NotNull
    Observable<RemoteFolderInfo> getRemoteFolderInfo();

    @NotNull
    Observable<RemoteFolderInfo> getRemoteRootFolder();

    @NotNull
    Observable<CalverelFileDataPackage> getFileData();

    @NotNull
    CalverelFileDataPackage getFileDataPackage();

    @NotNull
    Observable<Unit> getVoidResult();

    void release();

    /**
     * 行车记录仪默认参数封装
     */
    final class CalverelServiceDefaults {
        /**
         * setCalverelSetting 默认参数
         */
        public static Observable setCalverelSetting(CalverelService service, String category, String enc_id, boolean value, String path, int mask, Object marker) {
            // Any non-null marker is rejected before the service is touched, so only plain calls
            // get defaults.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: calverelSetting");
            }
            // Only bit 8 of mask selects the default: mask 8 or 12 passes "" as path, mask 0 or 4
            // passes path unchanged.
            return service.setCalverelSetting(category, enc_id, value, (mask & 8) != 0 ? "" : path);
        }

        /**
         * syncCalverelSetting 默认参数
         */
        public static Object syncCalverelSetting(CalverelService service, String category, String enc_id, boolean value, String path, Continuation continuation, int mask, Object marker) {
            // Same marker rule as setCalverelSetting; the continuation is passed through unchanged.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: calverelSettingSync");
            }
            // Bit 8 again defaults path to "", so mask 9 sends "" while mask 1 keeps path.
            return service.syncCalverelSetting(category, enc_id, value, (mask & 8) != 0 ? "" : path, continuation);
        }

        /**
         * dealWithFile 默认参数
         */
        public static Observable dealWithFile(CalverelService service, FileDealWithAction action, String path, String extra, int mask, Object marker) {
            // A non-null marker throws, so dealWithFile is never reached in that case.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fileDealWith");
            }
            // Bit 4 defaults only extra to "": mask 4 sends "", mask 8 keeps extra, and path is
            // always forwarded as given.
            return service.dealWithFile(action, path, (mask & 4) != 0 ? "" : extra);
        }
    }
}
