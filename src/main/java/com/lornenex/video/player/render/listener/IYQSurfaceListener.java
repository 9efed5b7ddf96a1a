package com.lornenex.video.player.render.listener;

import android.view.Surface;

/**
 * Surface life of a render view, reported to the player control.
 */
public interface IYQSurfaceListener {
    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);
}
