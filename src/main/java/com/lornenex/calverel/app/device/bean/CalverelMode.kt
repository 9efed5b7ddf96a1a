/*
 * Names the three device modes, each carrying a string code.
 */
package com.lornenex.calverel.app.device.bean

enum class CalverelMode(val model: String) {
    MODE_PHOTO("0"),
    MODE_MOVIE("1"),
    MODE_PLAYBACK("2")
}
