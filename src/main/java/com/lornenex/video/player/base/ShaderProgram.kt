/*
 * Holds a vertex and fragment shader source pair and the GL program id built from them by create.
 * Every GLES20 call here needs a GL context current on the calling thread.
 */
package com.lornenex.video.player.base

import android.opengl.GLES20
import com.lornenex.video.player.utils.GLUtils

/**
 * 封装OpenGL着色器程序
 */
class ShaderProgram(
    private val vertexShader: String,
    private val fragmentShader: String
) {
    /**
     * Stays -1 until create runs and again after release, so use and location lookups before
     * create query id -1.
     */
    var programId = -1
        private set

    fun create() {
        programId = GLUtils.createShaderProgram(vertexShader, fragmentShader)
    }

    fun use() {
        GLES20.glUseProgram(programId)
    }

    fun getAttribLocation(name: String): Int = GLES20.glGetAttribLocation(programId, name)
    fun getUniformLocation(name: String): Int = GLES20.glGetUniformLocation(programId, name)

    fun release() {
        // The -1 check makes release do nothing before create or when called twice.
        if (programId != -1) {
            GLES20.glDeleteProgram(programId)
            programId = -1
        }
    }
}
