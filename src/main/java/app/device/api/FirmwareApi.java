package app.device.api;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.device.bean.FWVersionInfo;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

/**
 * A single call sending one firmware version record, with an Observable-wrapped Unit result.
 */
public interface FirmwareApi {

    @NotNull
    Observable<Unit> uploadFirmwareVersion(@NotNull FWVersionInfo versionInfo);
}
