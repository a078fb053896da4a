/*
 * Draws a single-color 3D triangle mesh with OpenGL ES 2.0, fading it through an alpha uniform.
 * onSurfaceCreated must run first: it enables blending, loads the mesh vertices from a Wrapper
 * into a direct float buffer, and compiles and links the shader program, caching its attribute and
 * uniform handles. onSurfaceChanged builds the perspective projection and the camera view. On each
 * frame, onDrawFrame combines projection, view and rotationMatrix into one MVP matrix and draws.
 * alpha is written by animator update listeners and read at draw time.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import regula.face.Wrapper;

final public class ModelRenderer implements GLSurfaceView.Renderer {

    public final Context context; public int program; public ValueAnimator animator;
    public int alphaHandle; public final float[] rotationMatrix = new float[16];
    public final float[] mvpMatrix = new float[16]; public int colorHandle;
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] pvMatrix = new float[16];
    /**
     * Light gray RGB sent to the vColor uniform; the alpha component comes separately from the
     * alpha field.
     */
    public final float[] color = new float[]{0.92f, 0.92f, 0.92f};
    public FloatBuffer vertexBuffer; public int mvpHandle; public Wrapper model;
    public int positionHandle;
    /**
     * alpha starts at 0, so with blending on the mesh is fully transparent until an animator
     * raises it.
     */
    public ValueAnimator secondAnimator; public float alpha = 0.0f;

    public ModelRenderer(Context context) {
        this.context = context;
    }
    @Override
    public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl10) {
        // Clears only the color buffer (16384 is GL_COLOR_BUFFER_BIT); no depth buffer is cleared,
        // and no depth test is enabled in this class.
        android.opengl.GLES20.glClear(16384);
        // pv = projection × view, then mvp = pv × rotation, so each vertex is rotated first, then
        // placed by the camera, then projected.
        android.opengl.Matrix.multiplyMM(
                this.pvMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0
        );
        android.opengl.Matrix.multiplyMM(
                this.mvpMatrix, 0, this.pvMatrix, 0, this.rotationMatrix, 0
        );
        android.opengl.GLES20.glUseProgram(this.program);
        // Rewinds to the first float so glVertexAttribPointer reads the vertices from the start.
        this.vertexBuffer.position(0);
        // Three floats per vertex (5126 is GL_FLOAT), tightly packed with a stride of 0.
        android.opengl.GLES20.glVertexAttribPointer(
                this.positionHandle, 3, 5126, false, 0, this.vertexBuffer
        );
        android.opengl.GLES20.glEnableVertexAttribArray(this.positionHandle);
        android.opengl.GLES20.glUniform3fv(this.colorHandle, 1, this.color, 0);
        android.opengl.GLES20.glUniform1f(this.alphaHandle, alpha);
        android.opengl.GLES20.glUniformMatrix4fv(
                this.mvpHandle, 1, false, this.mvpMatrix, 0
        );
        // Mode 4 is GL_TRIANGLES; the vertex count is the float count divided by 3, e.g. 36 floats
        // give 12 vertices, which form 4 triangles.
        android.opengl.GLES20.glDrawArrays(
                4, 0, ((float[])this.model.extra).length / 3
        );
        android.opengl.GLES20.glDisableVertexAttribArray(this.positionHandle);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        android.opengl.GLES20.glViewport(0, 0, width, height);
        // f widens the frustum's left and right bounds to match the aspect ratio, e.g. 1080×1920
        // gives f = 0.5625, so x spans −0.5625 to 0.5625 at the near plane while y spans −1 to 1.
        float f = (float) width / height;
        android.opengl.Matrix.frustumM(projectionMatrix, 0, -f, f, -1.0f, 1.0f, 2.0f, 10.0f);
        // Camera at z = 3 looking toward (0, 0, −5) with +y up; with near 2 and far 10, the
        // visible depth runs from z = 1 to z = −7.
        android.opengl.Matrix.setLookAtM(
                viewMatrix, 0, 0.0f, 0.0f, 3.0f, 0.0f, 0.0f, -5.0f, 0.0f, 1.0f, 0.0f
        );
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // 3042 is GL_BLEND. Color is blended by source alpha (770 and 771), and the alpha channel
        // is written as the source alpha unchanged (factors 1 and 0).
        android.opengl.GLES20.glEnable(3042);
        android.opengl.GLES20.glBlendFuncSeparate(770, 771, 1, 0);
        // The Wrapper's extra field must hold a float[] of xyz triples; onDrawFrame reads the same
        // array for its vertex count.
        this.model = new Wrapper(this.context);
        // The buffer is direct and in native byte order, with 4 bytes per float, as GLES20 needs
        // for client-side vertex arrays.
        this.vertexBuffer = ByteBuffer.allocateDirect(
                ((float[])this.model.extra).length * 4
        ).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put((float[])this.model.extra).position(0);
        // 35633 and 35632 are GL_VERTEX_SHADER and GL_FRAGMENT_SHADER.
        int glCreateShader = android.opengl.GLES20.glCreateShader(35633);
        android.opengl.GLES20.glShaderSource(glCreateShader,
                "uniform mat4 uMVPMatrix;attribute vec4 vPosition;void main() {  gl_Position = uMVPMatrix * vPosition;}"
        );
        android.opengl.GLES20.glCompileShader(glCreateShader);
        int fragmentShader = android.opengl.GLES20.glCreateShader(35632);
        android.opengl.GLES20.glShaderSource(fragmentShader,
                "precision mediump float;uniform vec3 vColor;uniform float u_alpha;" +
                        "void main() {gl_FragColor = vec4(vColor,u_alpha);}"
        );
        android.opengl.GLES20.glCompileShader(fragmentShader);
        this.program = android.opengl.GLES20.glCreateProgram();
        android.opengl.GLES20.glAttachShader(this.program, glCreateShader);
        android.opengl.GLES20.glAttachShader(this.program, fragmentShader);
        android.opengl.GLES20.glLinkProgram(this.program);
        // These handles belong to this program and are used on every frame; if the surface and
        // program are recreated, they are fetched again here.
        this.positionHandle = android.opengl.GLES20.glGetAttribLocation(
                this.program, "vPosition"
        );
        this.mvpHandle = android.opengl.GLES20.glGetUniformLocation(
                this.program, "uMVPMatrix"
        );
        this.colorHandle = android.opengl.GLES20.glGetUniformLocation(
                this.program, "vColor"
        );
        this.alphaHandle = android.opengl.GLES20.glGetUniformLocation(
                this.program, "u_alpha"
        );
        android.opengl.GLES20.glEnable(3042);
    }
}
