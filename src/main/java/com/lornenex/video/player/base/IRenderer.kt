package com.lornenex.video.player.base

import org.joml.Matrix4f as q_2

/**
 * 渲染器接口
 */
interface IRenderer {
    fun onCreate()
    fun onSurfaceChanged(width: Int, height: Int)
    fun onVideoSize(width: Int, height: Int)
    /**
     * The first matrix may be null, so implementations must handle that case.
     */
    fun onDraw(matrix: q_2?, transformMatrix: FloatArray)
    fun release()
}
