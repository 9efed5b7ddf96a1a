/*
 * Frames come in on the caller's thread through setYUVRenderData and are drawn on the GL thread by
 * onDrawFrame. Both methods lock the renderer, so a frame's fields are never half replaced while
 * they are drawn. onSurfaceCreated builds the shader program and the three textures. Until then,
 * or until the first frame arrives, each draw only clears to black. Each draw uploads all three
 * planes again and draws one quad over the whole view.
 */
package com.lornenex.calverel.player.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.lornenex.calverel.player.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the live player's I420 frames: the Y, U and V planes go into three luminance textures,
 * and the raw shaders (vertex_shader, fragment_shader) turn them into RGB.
 */
public class UcamRender implements GLSurfaceView.Renderer {
    private static final String TAG = "UcamRender";
    /**
     * A quad over the whole view in triangle strip order: bottom left, bottom right, top left, top
     * right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Pairs with VERTICES. The t coordinate is flipped, so the first row of each plane, which
     * glTexImage2D stores at t = 0, shows at the top.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final Context context;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texBuffer = floatBuffer(TEX_COORDS);
    /**
     * There is one texture per plane, and the index is also the texture unit: 0 for Y, 1 for U, 2
     * for V.
     */
    private final int[] textures = new int[3];
    private int program;
    private int frameWidth;
    private int frameHeight;
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;

    public UcamRender(Context context) {
        this.context = context;
    }

    /** Keeps the newest frame; it is drawn on the next onDrawFrame. */
    public synchronized void setYUVRenderData(int width, int height, byte[] y, byte[] u, byte[] v) {
        // The arrays are wrapped, not copied, so later writes to them show up in the next draw.
        // Width and height are the Y plane's size, and U and V are read at half of each.
        frameWidth = width;
        frameHeight = height;
        this.y = ByteBuffer.wrap(y);
        this.u = ByteBuffer.wrap(u);
        this.v = ByteBuffer.wrap(v);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = createProgram(readRaw(R.raw.vertex_shader), readRaw(R.raw.fragment_shader));
        // Linear filtering without mipmaps, plus clamping at the edges. OpenGL ES 2.0 samples a
        // texture as black when its minifying filter needs missing mipmaps, or when a size that is
        // not a power of two uses repeat wrapping.
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // program stays 0 when a shader failed to compile, and y stays null until the first
        // setYUVRenderData call; in either case only the black clear shows.
        if (program <= 0 || y == null) {
            return;
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "av_Position");
        int texCoord = GLES20.glGetAttribLocation(program, "af_Position");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, so the stride of 8 bytes is 2 times the 4 bytes of a float.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        upload(0, "sampler_y", y, frameWidth, frameHeight);
        // I420 keeps one chroma sample per 2 by 2 block, so a 1280 by 720 frame has 640 by 360 U
        // and V planes. Integer division drops the odd column or row of an odd size.
        upload(1, "sampler_u", u, frameWidth / 2, frameHeight / 2);
        upload(2, "sampler_v", v, frameWidth / 2, frameHeight / 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Binds the plane's texture on its own unit and replaces that texture's whole image with the
     * plane, one luminance byte per pixel. It then points the named sampler uniform at that unit.
     */
    private void upload(int index, String sampler, ByteBuffer plane, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), index);
    }

    /**
     * Reads the resource in 1024 byte chunks until read reports the end of the stream, then
     * decodes it as UTF-8. On any failure it logs the error and returns empty text instead of
     * throwing.
     */
    private String readRaw(int id) {
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "readRaw: " + id, e);
            return "";
        }
    }

    /**
     * Returns 0 when either shader fails to compile, after deleting whichever one did compile;
     * onDrawFrame then skips drawing.
     */
    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            if (vertex != 0) GLES20.glDeleteShader(vertex);
            if (fragment != 0) GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // The linked program keeps the compiled code, so the shaders can go.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    /**
     * Returns the shader handle. When compilation fails, it logs the compiler's info log, deletes
     * the shader and returns 0.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // glVertexAttribPointer from Java needs a direct buffer in native byte order, at four
        // bytes per float. The position goes back to 0 after the put, so reading starts at the
        // first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
