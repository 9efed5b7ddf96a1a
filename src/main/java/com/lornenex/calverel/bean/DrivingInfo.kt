package com.lornenex.calverel.bean

import android.widget.FrameLayout

/**
 * What the player shows beside a video: the map view with its track, or null for no map.
 */
class DrivingInfo(val mapView: FrameLayout?)
