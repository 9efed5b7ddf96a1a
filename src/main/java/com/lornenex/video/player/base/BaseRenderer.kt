/*
 * Keeps the latest surface and video sizes from the renderer callbacks, so subclasses can read
 * both when drawing.
 */
package com.lornenex.video.player.base

abstract class BaseRenderer : IRenderer {
    var screenWidth = 0
    var screenHeight = 0
    var videoWidth = 0
    var videoHeight = 0

    override fun onSurfaceChanged(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    override fun onVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }
}
