/*
 * Declares the renderer callbacks: creation, surface and video size changes, drawing a frame with
 * an optional matrix and a transform array, and release.
 */
package com.lornenex.video.player.base

import org.joml.Matrix4f

/**
 * 渲染器接口
 */
interface IRenderer {
    fun onCreate()
    fun onSurfaceChanged(width: Int, height: Int)
    fun onVideoSize(width: Int, height: Int)
    fun onDraw(matrix: Matrix4f?, transformMatrix: FloatArray)
    fun release()
}
