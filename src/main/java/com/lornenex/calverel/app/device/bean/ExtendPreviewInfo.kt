/*
 * Mutable flags for extra preview state: timelapse recording and whether the Wi-Fi frequency is
 * 2G.
 */
package com.lornenex.calverel.app.device.bean

data class ExtendPreviewInfo(
    var timelapseRecordState: Boolean,
    var wifiFrequencyIs2G: Boolean
)
