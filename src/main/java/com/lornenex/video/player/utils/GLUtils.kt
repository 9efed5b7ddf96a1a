/*
 * Holds shared OpenGL ES 2.0 helpers: one lazily created external OES texture, uniform setters,
 * reading text from assets, and building shader programs. The texture id lives in this singleton,
 * with -1 meaning none. getTextureId creates it once and returns the cached id until
 * releaseTexture deletes it and resets the marker. Text from readAssetsTextFile can be passed to
 * createShaderProgram, which compiles both stages through loadShader and returns a linked program
 * or -1. Every GL call acts on the calling thread's current GL context.
 */
package com.lornenex.video.player.utils

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object GLUtils {
    private const val TAG = "GLUtils"
    /**
     * Cached texture name shared by all callers; -1 means none has been generated, or it was
     * released.
     */
    private var textureId: Int = -1


    /** 生成ID**/
    private fun createTexture(): Int {
        // Generates one texture name, binds it to the external OES target and sets linear
        // filtering with edge clamping on both axes; the binding stays in place on the current
        // texture unit after return.
        if (textureId != -1) return textureId
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        //外部绘制
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES, //
            GLES20.GL_TEXTURE_MIN_FILTER,//纹理缩小
            GLES20.GL_LINEAR//#define GL_LINEAR						0x2601
        )

        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,//
            GLES20.GL_TEXTURE_MAG_FILTER,//纹理扩大
            GLES20.GL_LINEAR//#define GL_LINEAR						0x2601
        )
        //需要边界填充
        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,//
            GLES20.GL_TEXTURE_WRAP_S,//纹理x环绕
            GLES20.GL_CLAMP_TO_EDGE//#define GL_CLAMP_TO_EDGE					0x812F
        )

        GLES20.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,//
            GLES20.GL_TEXTURE_WRAP_T,//纹理y环绕
            GLES20.GL_CLAMP_TO_EDGE//#define GL_CLAMP_TO_EDGE					0x812F
        )

        return textureId
    }

    fun getTextureId(): Int {
        // Locks on the object so that two threads asking at once do not both generate a texture
        // through this path.
        synchronized(this) {
            if (textureId != -1) return textureId
            return createTexture()
        }
    }

    /**
     * Both setters write to the uniform location in whichever program is currently in use.
     */
    fun setFloat(location: Int, value: Float) {
        GLES20.glUniform1f(location, value)
    }

    fun setMatrix4fv(location: Int, matrix: FloatArray) {
        // Uploads one 4x4 matrix from offset 0 without transposing, so the array needs at least 16
        // floats in column-major order.
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0)
    }

    fun textureIsReady() = textureId != -1

    fun releaseTexture() {
        // Deletes the texture only if one exists, then resets the marker so the next getTextureId
        // generates a fresh one.
        if (textureId != -1) {
            val array = intArrayOf(textureId)
            GLES20.glDeleteTextures(1, array, 0)
            textureId = -1
        }
    }


    /** 获取shader字符串**/
    private fun getStringFromStream(ins: InputStream?): String? {
        // Reads line by line and adds a newline after each, so the result ends with one; returns
        // null for a null stream or on an IOException.
        ins ?: return null
        try {
            val bufferedReader = BufferedReader(InputStreamReader(ins))
            val sb = StringBuilder()
            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                sb.append(line)
                sb.append("\n")
            }
            bufferedReader.close()
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns an empty string when the asset cannot be opened or read, because a null stream and a
     * read failure both give null here.
     */
    fun readAssetsTextFile(context: Context, filePath: String): String {
        var shaderInputStream: InputStream? = null
        try {
            shaderInputStream = context.resources.assets.open(filePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val shaderContent = getStringFromStream(shaderInputStream)
        return shaderContent ?: ""
    }

    /** 加载shader**/
    private fun loadShader(shaderType: Int, source: String): Int {
        // Compiles one shader stage and returns its handle; on failure it logs the info log,
        // deletes the shader and returns -1.
        var shader = GLES20.glCreateShader(shaderType)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        //2。shader创建失败返回0,创建成功，判断编译状态
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        //3.根据编译状态是否返回shader字符
        if (compiled[0] == 0) {
            //记录程序错误信息，shader
            val error = GLES20.glGetShaderInfoLog(shader)
            Log.e(TAG, "loadShader:shaderTypeStr-> $error")
            GLES20.glDeleteShader(shader)
            shader = -1
        }
        return shader
    }

    /** 加载顶点shader和片段shader字符串,创建shader程序**/
    fun createShaderProgram(vertexShaderCode: String, fragmentShaderCode: String): Int {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
        // Deletes whichever stage did compile before giving up, so no shader handle is left
        // behind.
        if (vertexShader < 0 || fragmentShader < 0) {
            Log.e(TAG, "createShaderProgram: shader init fail")
            if (vertexShader > 0) GLES20.glDeleteShader(vertexShader)
            if (fragmentShader > 0) GLES20.glDeleteShader(fragmentShader)
            return -1
        }
        //1.创建shader程序
        val program = GLES20.glCreateProgram()
        //2.添加顶点shader和片段shader
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        //3.链接shader程序
        GLES20.glLinkProgram(program)
        //4.判断链接状态，是否返回1
        val intArray = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, intArray, 0)
        // GL_TRUE is 1, so any other status means linking failed; the program and both shaders are
        // then deleted and -1 is returned.
        if (intArray[0] != 1) {
            //解析错误shader
            val error = GLES20.glGetProgramInfoLog(program)
            Log.e(TAG, "createShaderProgram: ${error}")
            GLES20.glDeleteProgram(program)
            GLES20.glDeleteShader(vertexShader)
            GLES20.glDeleteShader(fragmentShader)
            return -1
        }
        // A linked program keeps its executable, so both shaders are detached and deleted here and
        // only the program handle has to be freed later.
        GLES20.glDetachShader(program, vertexShader)
        GLES20.glDetachShader(program, fragmentShader)

        GLES20.glDeleteShader(vertexShader)
        GLES20.glDeleteShader(fragmentShader)
        return program;
    }
}
