/*
 * Declares the hooks a device component gets for the app's resume, start, stop, pause and destroy
 * and for each Activity's create, resume, pause and destroy, together with a view model accessor
 * and a stored top Activity.
 */
package calverel.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.app.Activity;
import android.os.RemoteException;

import com.lornenex.calverel.app.device.bean.DeviceMessageViewModel;

public interface DeviceLifecycleCallbacks {
    @NotNull
    DeviceMessageViewModel getViewModel();

    void onResume();

    void onStart();

    /**
     * onStop is the only hook here that declares the checked RemoteException, so every caller must
     * catch or rethrow it.
     */
    void onStop() throws RemoteException;

    /**
     * Nullable, so callers must check the result; the matching setter accepts only a non-null
     * Activity.
     */
    @Nullable
    Activity getTopActivity();

    void setTopActivity(@NotNull Activity activity);

    void onPause();

    void onDestroy();

    void onActivityCreated(@NotNull Activity activity);

    void onActivityResumed(@NotNull Activity activity);

    void onActivityPaused(@NotNull Activity activity);

    void onActivityDestroyed(@NotNull Activity activity);

    /**
     * The camera is connected: start receiving its messages.
     */
    void onConnected();

    /**
     * Drops the link to the camera's messages.
     */
    void reset();
}
