/*
 * A static choice of engine class, SystemPlayerManager until setPlayManager names another; each
 * getPlayManager call builds a fresh instance.
 */
package com.lornenex.video.player.factory;

/**
 * Chooses the engine class that the next prepare builds.
 */
public class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        if (sPlayManager == null) {
            sPlayManager = SystemPlayerManager.class;
        }
        try {
            // The class needs a no-argument constructor reachable by reflection. Any failure to
            // create it comes back wrapped in an IllegalStateException.
            return sPlayManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + sPlayManager, e);
        }
    }
}
