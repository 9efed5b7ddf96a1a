package app.device.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lornenex.calverel.app.device.bean.CalverelConnectInfo;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stored calverel connection records: fetch, save, update and remove, plus connect and reconnect
 * calls that return Observable-wrapped results.
 */
public interface CalverelConnectApi {
    @NotNull
    Observable<CalverelConnectInfo> getConnectInfo();

    @NotNull
    Observable<Unit> connectDevice(@NotNull CalverelConnectInfo info);

    @NotNull
    Observable<Unit> reconnectDevice(@NotNull CalverelConnectInfo info);

    /**
     * Unlike every other parameter here, ssid carries Nullable rather than NotNull.
     */
    @NotNull
    Observable<CalverelConnectInfo> getConnectInfoBySsid(@Nullable String ssid);

    void saveConnectInfo(@NotNull CalverelConnectInfo info);

    @NotNull
    CalverelConnectInfo getCurrentConnectInfo();

    void updateConnectInfo(@NotNull CalverelConnectInfo info);

    void removeConnectInfo(@NotNull CalverelConnectInfo info);
}
