package app.device.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.net.wifi.ScanResult;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * All three connectWifi arguments carry Nullable; scan results use Android's ScanResult.
 */
public interface WifiApi {

    @NotNull
    Observable<Boolean> connectWifi(@Nullable String ssid, @Nullable String password, @Nullable String capabilities);

    @NotNull
    Observable<List<ScanResult>> scanWifiNetworksObs();
}
