/*
 * Declares an empty final class; nothing here runs or holds state.
 */
package com.lornenex.calverel.app.core.wifi;

public final class PlaceholderWifiJ {
}
