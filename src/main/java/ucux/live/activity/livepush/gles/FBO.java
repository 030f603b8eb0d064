/*
 * Copies one texture into an offscreen RGBA texture through a framebuffer. initialize links a
 * pass-through shader program, and updateSurfaceSize creates a texture and framebuffer of the
 * given size, replacing any earlier pair. drawFrame draws a full-viewport quad that samples the
 * input into the offscreen texture and returns that texture, and release frees the GL objects.
 * Every call needs the GL context current on the calling thread. Until updateSurfaceSize has run,
 * or after release, drawFrame returns its input unchanged.
 */
package ucux.live.activity.livepush.gles;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Framebuffer that draws each camera frame texture into its own texture, which is pushed instead. */
public class FBO {
    private static final String VERTEX = "attribute vec4 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=aTex;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    /**
     * Four triangle-strip vertices, each given as x, y, u, v. The clip-space corners from (-1,-1)
     * to (1,1) map to texture corners (0,0) to (1,1), so the quad fills the viewport.
     */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    /**
     * Client-side vertex arrays need a direct buffer in native byte order; the 16 floats take 64
     * bytes.
     */
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private int mProgram, mFrameBuffer, mTexture, mWidth, mHeight;

    public void initialize(Context context) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(mProgram);
    }

    public void updateSurfaceSize(int width, int height) {
        // The old framebuffer and texture are freed first, so each resize replaces them rather
        // than keeping them alive.
        releaseBuffer();
        mWidth = width;
        mHeight = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        // Passing null allocates width × height storage without uploading any pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTexture, 0);
        // Unbinding sends later drawing back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws texId into the framebuffer and returns the framebuffer's texture. */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        // A zero framebuffer means no buffer exists yet or it was released, so the input texture
        // passes through untouched.
        if (mFrameBuffer == 0) return texId;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        // The viewport matches the target texture's size, not the input texture's.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glUseProgram(mProgram);
        int pos = GLES20.glGetAttribLocation(mProgram, "aPos"), tex = GLES20.glGetAttribLocation(mProgram, "aTex");
        mQuad.position(0);
        // The stride of 16 bytes is 4 floats per vertex. Reading from position 0 gives x,y, and
        // reading from position 2 gives u,v.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // The uTex sampler reads texture unit 0, where texId was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mTexture;
    }

    public void release() {
        releaseBuffer();
        if (mProgram != 0) GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
    }

    private void releaseBuffer() {
        if (mFrameBuffer != 0) GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
        if (mTexture != 0) GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
        // Zeroing the ids makes drawFrame pass frames through and keeps a second release from
        // deleting anything.
        mFrameBuffer = mTexture = 0;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
