package com.jalralin.mvp.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.jalralin.mvp.presenter2.VideoEditView;
import com.jalralin.mvp.presenter2.VideoPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The player view of the edit screen: it owns the player and draws its current frame when asked.
 */
public class VideoView extends GLSurfaceView implements PlayerHost, GLSurfaceView.Renderer {
    private final VideoPlayer player = new VideoPlayer();
    private int surfaceWidth;
    private int surfaceHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public VideoEditView getPlayer() {
        return player;
    }

    public VideoEditView getVideoEditView() {
        return player;
    }

    @Override
    public void refresh() {
        requestRender();
    }

    public void setTouchEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        player.drawFrame(surfaceWidth, surfaceHeight);
    }
}
