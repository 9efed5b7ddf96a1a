package com.lornenex.video.player.listener

/**
 * 视频进度监听器
 */
interface VideoProgressListener {
    /**
     * 进度回调
     * @param position Long 当前位置的毫秒数
     * @param duration Long 总时长的毫秒数
     * @param bufferedPosition Long 缓冲位置的毫秒数
     * @param bufferedDuration Long 缓冲总时长的毫秒数
     * @return Unit
     */
    fun onProgress(position: Long, duration: Long, bufferedPosition: Long, bufferedDuration: Long)
}
