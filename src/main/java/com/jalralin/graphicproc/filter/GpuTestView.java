/*
 * Finds the GPU's renderer name by creating a GL ES 2.0 context. startTest must be called once,
 * before the view is attached, to install the renderer. The renderer reads the name on the GL
 * thread. The handler then receives the view and reads the name through getGpuModel.
 */
package com.jalralin.graphicproc.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.jalralin.baseutils.utils.LogUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A tiny GL surface that reads the GPU's renderer name once its surface exists, then sends
 * message 8 with itself to the handler. Where GL gives no name the model stays "".
 */
public class GpuTestView extends GLSurfaceView {
    /**
     * Written on the GL thread and read on the handler's thread, hence volatile.
     */
    private volatile String gpuModel = "";
    private Handler handler;

    public GpuTestView(Context context) {
        super(context);
    }

    public String getGpuModel() {
        return gpuModel;
    }

    public void startTest(Handler handler) {
        this.handler = handler;
        // GLSurfaceView needs the client version set before setRenderer and the render mode set
        // after it.
        setEGLContextClientVersion(2);
        setRenderer(new TestRenderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private final class TestRenderer implements Renderer {
        private boolean reported;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // onSurfaceCreated runs again whenever the EGL context is recreated; the flag keeps
            // the report to one message.
            if (reported) {
                return;
            }
            reported = true;
            try {
                String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                gpuModel = renderer != null ? renderer : "";
            } catch (Throwable e) {
                LogUtils.e("GpuTestView", "read GL_RENDERER failed: " + e);
            }
            if (handler != null) {
                handler.obtainMessage(8, GpuTestView.this).sendToTarget();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }
    }
}
