/*
 * Receives geofence results as a fence list with a status code and message.
 */
package geofence;

import com.amap.api.fence.GeoFence;

import java.util.List;

public interface GeoFenceCallback {
    void onGeoFenceResult(List<GeoFence> geoFences, int code, String message);
}
