/*
 * Lets a presenter report the connection state as an int code and show which device model is
 * connected.
 */
package com.quasalor.calverel.mvp.connect;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;
import com.lornenex.calverel.app.device.bean.DeviceModelInfo;

public interface ConnectDeviceView extends MvpView {
    void showConnectState(int connectType);

    void showConnectedDevice(@NotNull DeviceModelInfo device);
}
