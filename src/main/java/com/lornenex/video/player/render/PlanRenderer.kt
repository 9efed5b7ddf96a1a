/*
 * Draws one full-screen quad textured from an external OES texture whose id comes from GLUtils.
 * onCreate must run with a GL context current before any onDraw, because it builds the shader
 * program from two asset files and looks up the attribute and uniform locations that onDraw binds.
 * Each onDraw feeds the vertex buffer and one of two texture-coordinate buffers, chosen by the
 * mirror flag, uploads the view-projection and texture transform matrices, and draws four vertices
 * as a triangle strip. release frees only the shader program.
 */
package com.lornenex.video.player.render

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.lornenex.video.player.base.BaseRenderer
import com.lornenex.video.player.base.ShaderProgram
import com.lornenex.video.player.utils.GLUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import org.joml.Matrix4f

class PlanRenderer(private val context: Context) : BaseRenderer() {

    /**
     * lateinit, so calling onDraw or release before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shaderProgram: ShaderProgram

    /**
     * -1 until onCreate looks each location up by name.
     */
    private var positionHandle = -1
    private var matrixHandle = -1
    private var stMatrixHandle = -1
    private var textureSamplerHandle = -1
    private var textureCoordHandle = -1

    // Vertex and texture coordinates for the plane
    private val vertexData = floatArrayOf(
        1.0f, -1.0f, 0f,
        -1.0f, -1.0f, 0f,
        1.0f, 1.0f, 0f,
        -1.0f, 1.0f, 0f
    )

    /**
     * One (s, t) pair per vertex in the same order as vertexData: bottom-right gets (1,0) and
     * top-left gets (0,1), so the texture is mapped upright without a flip.
     */
    private val textureVertexData = floatArrayOf(
        1.0f, 0.0f,
        0.0f, 0.0f,
        1.0f, 1.0f,
        0.0f, 1.0f
    )

    /**
     * Same t values but s swapped per vertex (bottom-right gets s=0, bottom-left gets s=1), which
     * flips the image horizontally.
     */
    private val mirrorTextureVertexData = floatArrayOf(
        0.0f, 0.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f
    )

    /**
     * Read on every onDraw, so a change shows on the next frame.
     */
    private var isMirror = false // Default mirror state

    /**
     * Four bytes per float in a direct, native-order buffer, the form glVertexAttribPointer reads
     * from; put leaves the position at the end, which is why onDraw rewinds it.
     */
    private val vertexBuffer: FloatBuffer =
        ByteBuffer.allocateDirect(vertexData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(vertexData)

    private val textureBuffer: FloatBuffer =
        ByteBuffer.allocateDirect(textureVertexData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(textureVertexData)

    private val mirrorTextureBuffer: FloatBuffer =
        ByteBuffer.allocateDirect(mirrorTextureVertexData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(mirrorTextureVertexData)

    override fun onCreate() {
        val vertexShaderCode = GLUtils.readAssetsTextFile(context, "shader/plan_vertex_shader.glsl")
        val fragmentShaderCode = GLUtils.readAssetsTextFile(context, "shader/plan_fragment_shader.glsl")
        shaderProgram = ShaderProgram(vertexShaderCode, fragmentShaderCode)
        shaderProgram.create()

        // These names must match the variables declared in the two GLSL asset files.
        positionHandle = shaderProgram.getAttribLocation("aPosition")
        matrixHandle = shaderProgram.getUniformLocation("uMatrix")
        stMatrixHandle = shaderProgram.getUniformLocation("uSTMatrix")
        textureSamplerHandle = shaderProgram.getUniformLocation("sTexture")
        textureCoordHandle = shaderProgram.getAttribLocation("aTexCoord")
    }

    override fun onDraw(vpMatrix: Matrix4f?, stMatrix: FloatArray) {
        shaderProgram.use()

        // Rewind is required: the position is still at the end after put, and GL reads from the
        // current position.
        vertexBuffer.position(0)
        // Three tightly packed floats per vertex, so the stride is 0.
        GLES20.glVertexAttribPointer(
            positionHandle,
            3,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )
        GLES20.glEnableVertexAttribArray(positionHandle)

        // Rewound each time, since either buffer may be bound on a given frame.
        val textureBufferToUse = if (isMirror) mirrorTextureBuffer else textureBuffer
        textureBufferToUse.position(0)
        GLES20.glVertexAttribPointer(
            textureCoordHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            textureBufferToUse
        )
        GLES20.glEnableVertexAttribArray(textureCoordHandle)

        // JOML writes the matrix column-major into the 16-float array, which matches transpose =
        // false.
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, vpMatrix?.get(FloatArray(16)), 0)
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0)

        // Unit 0 is both activated here and given to the sampler uniform; the two must agree.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLUtils.getTextureId())
        GLES20.glUniform1i(textureSamplerHandle, 0)

        // Four strip vertices form the triangles (0,1,2) and (1,2,3), covering the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // Disabled again so the attribute arrays are not left enabled for later draws.
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(textureCoordHandle)
    }

    override fun release() {
        shaderProgram.release()
    }

    /**
     * Only stores the flag; VideoGLViewRender queues this call onto the GL thread.
     */
    fun setMirror(isMirror: Boolean) {
        this.isMirror = isMirror
    }
}
