package calverel.device;

import a8.l_2;
import a8.m_2;

import android.app.Activity;
import android.os.RemoteException;

import com.lornenex.calverel.app.device.bean.DeviceMessageViewModel;

/**
 * Lifecycle hooks for the app and for individual activities, plus the current top activity.
 */
public interface DeviceLifecycleCallbacks {
    @l_2
    DeviceMessageViewModel getViewModel();

    void onResume();

    void onStart();

    /**
     * Only onStop declares RemoteException, so callers must handle it here.
     */
    void onStop() throws RemoteException;

    @m_2
    Activity getTopActivity();

    void setTopActivity(@l_2 Activity activity);

    void onPause();

    void onDestroy();

    void onActivityResumed(@l_2 Activity activity);

    void onActivityPaused(@l_2 Activity activity);

    void onActivityDestroyed(@l_2 Activity activity);
}
