/*
 * Commands a presenter can issue to a live screen, namely start, stop, snapshot, recording toggle
 * and camera switch.
 */
package com.quasalor.calverel.mvp.live;

import com.lornenex.calverel.app.core.mvp.MvpView;

public interface LiveView extends MvpView {
    void stopLive();

    void startLive();

    void takeSnapshot();

    void toggleRecording();

    void switchCamera();
}
