package com.jalralin.mvp.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalralin.data.PointFParam;
import com.jalralin.data.ScaleParam;
import com.jalralin.mvp.presenter2.VideoEditView;
import com.jalralin.mvp.presenter2.VideoPlayer;

import org.greenrobot.eventbus.EventBus;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The player view of the edit screen: it owns the player and draws its current frame when asked.
 * While its touch is on (the Background panel), a one-finger drag posts each move as a
 * PointFParam (pixels since the last one) and a two-finger pinch posts ScaleParams (the span
 * against the pinch's start); the gesture's end posts one with initialized set.
 */
public class VideoView extends GLSurfaceView implements PlayerHost, GLSurfaceView.Renderer {
    private final VideoPlayer player = new VideoPlayer();
    private int surfaceWidth;
    private int surfaceHeight;
    private float lastX;
    private float lastY;
    private float startSpan;
    private boolean scaling;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Touch is off until the edit screen asks for it.
        setEnabled(false);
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
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!scaling) {
                    scaling = true;
                    startSpan = span(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() > 1 && startSpan > 0) {
                    post(false, 0, 0, span(event) / startSpan);
                } else if (!scaling) {
                    post(false, event.getX() - lastX, event.getY() - lastY, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                post(true, 0, 0, 1);
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** A move by (dx, dy) while dragging, the scale while pinching; end marks the gesture's end. */
    private void post(boolean end, float dx, float dy, float scale) {
        if (scaling) {
            ScaleParam param = new ScaleParam();
            param.initialized = end;
            param.scale = scale;
            EventBus.getDefault().post(param);
        } else {
            PointFParam param = new PointFParam();
            param.initialized = end;
            param.posX = dx;
            param.posY = dy;
            EventBus.getDefault().post(param);
        }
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
