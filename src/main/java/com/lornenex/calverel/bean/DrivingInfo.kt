package com.lornenex.calverel.bean

import android.widget.FrameLayout

/**
 * The map of a video's driving track, or null when the video has none.
 */
class DrivingInfo(val mapView: FrameLayout?)
