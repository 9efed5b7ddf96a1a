package com.lornenex.video.player.render.listener;

import android.view.Surface;

/**
 * Tells the GL view that its renderer has made the surface the player draws into.
 */
public interface GLSurfaceListener {
    void onSurfaceAvailable(Surface surface);
}
