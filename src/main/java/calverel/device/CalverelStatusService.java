package calverel.device;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.device.bean.CalverelResultInfo;

import io.reactivex.rxjava3.core.Observable;

/**
 * Starts, stops and resets syncing; isRunning answers directly, without Observable.
 */
public interface CalverelStatusService {

    @NotNull
    Observable<Boolean> isReady();

    boolean isRunning();

    @NotNull
    Observable<CalverelResultInfo> startSync();

    @NotNull
    Observable<CalverelResultInfo> stopSync();

    void reset();
}
