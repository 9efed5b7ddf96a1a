package calverel.device;

import a8.l_2;

import com.lornenex.calverel.app.device.bean.CalverelResultInfo;

import r1.i0_2;

/**
 * Starts, stops and resets syncing; isRunning answers directly, without i0_2.
 */
public interface CalverelStatusService {

    @l_2
    i0_2<Boolean> isReady();

    boolean isRunning();

    @l_2
    i0_2<CalverelResultInfo> startSync();

    @l_2
    i0_2<CalverelResultInfo> stopSync();

    void reset();
}
