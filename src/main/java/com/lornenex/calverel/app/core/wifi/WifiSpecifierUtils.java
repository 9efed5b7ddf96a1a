/*
 * Offers one static factory returning a new, empty WifiNetworkSpecifier.Builder for callers to
 * fill in.
 */
package com.lornenex.calverel.app.core.wifi;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiSpecifierUtils {
    /**
     * Creates a new {@link WifiNetworkSpecifier.Builder}.
     */
    public static WifiNetworkSpecifier.Builder createSpecifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }

}
