/*
 * Shared string constants for camera tag combinations, a version placeholder, a placeholder model
 * name and device model names. They are const so Room annotations can use them, as CAMERA_F and
 * VERSION_NONE are used for column defaults.
 */
package com.lornenex.calverel.app.device.bean

object CalverelModel {
    const val CAMERA_INFO = "camera_info"

    const val NONE_MODEL_NAME = "*"

    const val CAMERA_F = "F"
    const val CAMERA_F_I = "F+I"
    const val CAMERA_F_R = "F+R"
    const val CAMERA_F_R_I = "F+R+I"

    const val VERSION_NONE = "NONE"

    const val A129_DUO = "A129"
    const val A129_PLUS = "A129Plus"
    const val A229_DUO = "A229"
    const val A139 = "A139"

    const val T130 = "T130"
    const val G1WS = "G1W-S"
    const val A229_PLUS = "A229S"
    const val A229_PRO = "A229P"
    const val A139_PRO = "A139P"
    const val A329 = "A329"
    const val A329S = "A329S"
    const val WM1 = "WM1"
    const val A129_PRO = "A129Pro"
    const val A119_MINI = "A119 MINI"
    const val A119_MINI_2 = "A119 MINI2"
    const val MT1 = "MT1"
    const val VS1 = "VS1"
    const val WR1 = "WR1"
}
