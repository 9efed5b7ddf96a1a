package com.lornenex.video.player.listener

/**
 * Fps改变监听器
 */
interface OnFpsChangeListener {
    /**
     * 改变Fps
     * @param fps Float 每秒帧数
     * @return Unit
     */
    fun onFpsChanged(fps: Float)
}
