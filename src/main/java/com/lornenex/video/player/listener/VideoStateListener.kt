package com.lornenex.video.player.listener

/**
 * 视频状态监听器
 */
interface VideoStateListener {
    /**
     * 视频准备完成
     * @return Unit
     */
    fun onVideoPrepared()

    /**
     * 自动播放结束
     * @return Unit
     */
    fun onAutoComplete()

    /**
     * 播放结束
     * @return Unit
     */
    fun onComplete()
}
