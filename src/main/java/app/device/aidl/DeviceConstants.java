/*
 * Holds fixed build constants for the device IPC package, with debug mode switched off.
 */
package app.device.aidl;

public final class DeviceConstants {

    public static final boolean DEBUG_MODE = false;
    public static final String APP_PACKAGE = "com.lornenex.calverel.app.device";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "china_production";
}
