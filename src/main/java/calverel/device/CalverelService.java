package calverel.device;

import a8.l_2;
import a8.m_2;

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

import q2.q2_2;

import r1.i0_2;

/**
 * Operations on a calverel. Methods returning i0_2 wrap their result in it; those returning
 * CalverelResultInfo or similar give it directly.
 */
public interface CalverelService {
    @l_2
    i0_2<Boolean> isRecording();

    @l_2
    i0_2<Boolean> isConnected();

    boolean isBusy();

    boolean isAvailable();

    int getConnectionState();

    @l_2
    i0_2<CalverelConnectInfo> getConnectState();

    @l_2
    i0_2<CalverelConnectInfo> getConnectStatus();

    @l_2
    i0_2<CalverelConnectInfo> getConnectInfo();

    @l_2
    i0_2<q2_2> disconnect();

    @l_2
    i0_2<CalverelResultInfo> getRecordState();

    @l_2
    i0_2<CalverelResultInfo> setRecordState(@l_2 RecordState state);

    /**
     * Returns CalverelResultInfo directly, unlike setRecordState, which wraps it in i0_2.
     */
    @l_2
    CalverelResultInfo updateRecordState(@l_2 RecordState state);

    @l_2
    i0_2<CalverelResultInfo> startRecord();

    @l_2
    i0_2<CalverelResultInfo> stopRecord();

    @l_2
    i0_2<CalverelResultInfo> pauseRecord();

    @l_2
    i0_2<CalverelResultInfo> takePhoto();

    @l_2
    i0_2<CalverelResultInfo> startPreview();

    @l_2
    i0_2<CalverelResultInfo> stopPreview();

    @l_2
    i0_2<CalverelPreviewUrlInfo> getPreviewUrl();

    @l_2
    CalverelPreviewUrlInfo getPreviewUrlInfo();

    @l_2
    i0_2<ExtendPreviewInfo> getPreviewInfo();

    @l_2
    ExtendPreviewInfo getExtendPreviewInfo();

    @l_2
    i0_2<CalverelResultInfo> setMode(@l_2 CalverelMode mode);

    @l_2
    CalverelResultInfo switchMode(@l_2 CalverelMode mode);

    @l_2
    i0_2<CalverelCameraInfo> getCamera();

    /**
     * Takes a Continuation, so the CalverelCameraInfo may come through it instead of as the
     * returned Object.
     */
    @m_2
    Object getCameraInfo(@l_2 Continuation<? super CalverelCameraInfo> continuation);

    @l_2
    i0_2<CalverelResultInfo> setCalverelSetting(@l_2 String category, @l_2 String enc_id, boolean value, @l_2 String path);

    /**
     * Continuation-taking form of setCalverelSetting with the same four arguments; the result is
     * Object, not i0_2.
     */
    @m_2
    Object syncCalverelSetting(@l_2 String category, @l_2 String enc_id, boolean value, @l_2 String path,
            @l_2 Continuation<? super CalverelResultInfo> continuation);

    @l_2
    i0_2<String> getSettingValue(@l_2 String key);

    @l_2
    i0_2<CalverelResultInfo> setLanguage(@l_2 String lang);

    @l_2
    i0_2<CalverelResultInfo> setResolution(int resolution);

    @l_2
    CalverelResultInfo getRecordInfo();

    @l_2
    i0_2<CalverelResultInfo> startUpgrade();

    @l_2
    i0_2<CalverelResultInfo> stopUpgrade();

    @l_2
    CalverelResultInfo getUpgradeStatus();

    @l_2
    i0_2<Map<String, String>> getSettings();

    @l_2
    CalverelResultInfo getDeviceStatus();

    @l_2
    CalverelResultInfo getCurrentState();

    @l_2
    i0_2<CalverelResultInfo> fetchStatus();

    /**
     * Continuation-taking form alongside fetchStatus; returns Object rather than i0_2.
     */
    @m_2
    Object fetchStatusSync(@l_2 Continuation<? super CalverelResultInfo> continuation);

    @l_2
    i0_2<CalverelResultInfo> getFileList();

    @l_2
    CalverelResultInfo deleteFile(@l_2 String fileName);

    @l_2
    i0_2<CalverelResultInfo> renameFile(@l_2 String path, @l_2 String name);

    @l_2
    i0_2<CalverelResultInfo> selectFile(@l_2 String id);

    @l_2
    i0_2<CalverelResultInfo> lockFile();

    @l_2
    i0_2<CalverelResultInfo> unlockFile();

    @l_2
    CalverelResultInfo setVolume(int volume);

    @l_2
    i0_2<CalverelResultInfo> formatSdCard();

    @l_2
    CalverelResultInfo getSdCardInfo();

    @l_2
    i0_2<CalverelResultInfo> formatDevice();

    @l_2
    i0_2<CalverelResultInfo> clearCache();

    @l_2
    String getFirmwareVersion();

    @l_2
    i0_2<CalverelResultInfo> reboot();

    @l_2
    i0_2<CalverelHdrInfo> getHdrInfo();

    @l_2
    i0_2<CalverelResultInfo> getWifiStatus();

    @l_2
    i0_2<CalverelWiFiInfo> getWifiInfo();

    @l_2
    i0_2<CalverelResultInfo> setWifiName(@l_2 String name);

    @l_2
    i0_2<CalverelResultInfo> setWifiPassword(@l_2 String password);

    @l_2
    i0_2<Integer> getBatteryLevel();

    @l_2
    i0_2<String> getDeviceId();

    @l_2
    i0_2<CalverelAiSpeechInfo> getAiSpeechInfo();

    @l_2
    i0_2<FileDealWithResultInfo> getDealResult();

    @l_2
    i0_2<FileDealWithResultInfo> dealWithFile(@l_2 FileDealWithAction action, @l_2 String path, @l_2 String extra);

    @l_2
    i0_2<RemoteFolderInfo> getRemoteFolderInfo();

    @l_2
    i0_2<RemoteFolderInfo> getRemoteRootFolder();

    @l_2
    i0_2<CalverelFileDataPackage> getFileData();

    @l_2
    CalverelFileDataPackage getFileDataPackage();

    @l_2
    i0_2<q2_2> getVoidResult();

    void release();

    /**
     * 行车记录仪默认参数封装
     */
    final class CalverelServiceDefaults {
        /**
         * setCalverelSetting 默认参数
         */
        public static i0_2 setCalverelSetting(CalverelService service, String category, String enc_id, boolean value, String path, int mask, Object marker) {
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
        public static i0_2 dealWithFile(CalverelService service, FileDealWithAction action, String path, String extra, int mask, Object marker) {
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
