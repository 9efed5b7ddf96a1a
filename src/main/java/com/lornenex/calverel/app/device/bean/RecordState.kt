package com.lornenex.calverel.app.device.bean

/**
 * Look states up by value, not by ordinal.
 */
enum class RecordState(
    val value: Int
) {
    STOP(0), // 停止录制
    START(1), // 开始录制
    TAKE_PHOTO(2) // 拍照
}
