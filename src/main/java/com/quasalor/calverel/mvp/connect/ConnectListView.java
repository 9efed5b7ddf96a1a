/*
 * Lets a presenter hand a list of device models to the screen for display in one call.
 */
package com.quasalor.calverel.mvp.connect;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.core.mvp.MvpView;
import com.lornenex.calverel.app.device.bean.DeviceModelInfo;

import java.util.List;

public interface ConnectListView extends MvpView {
    void showDeviceList(@NotNull List<DeviceModelInfo> items);
}
