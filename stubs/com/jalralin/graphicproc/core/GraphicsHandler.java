// Stand-in for the native GPU renderer of the edit screen's overlays, which no registry serves: it
// draws nothing, keeps the bounds it is given and tells its listener the canvas size they make.
package com.jalralin.graphicproc.core;

import android.content.Context;
import android.graphics.Rect;

public final class GraphicsHandler {
    private final GraphicsListener listener;
    private final Rect videoBounds = new Rect();
    private final Rect renderBounds = new Rect();

    private GraphicsHandler(GraphicsListener listener) {
        this.listener = listener;
    }

    public static GraphicsHandler create(Context context, GraphicsListener listener) {
        return new GraphicsHandler(listener);
    }

    /** Bounds of the video on screen, which the overlays are drawn over. */
    public void setVideoBounds(Rect bounds, boolean refresh) {
        videoBounds.set(bounds);
        listener.setCanvasSize(bounds.width(), bounds.height());
    }

    /** Bounds of the whole rendered frame, canvas background included. */
    public void setRenderBounds(Rect bounds, boolean refresh) {
        renderBounds.set(bounds);
        listener.setCanvasSize(bounds.width(), bounds.height());
    }

    public interface GraphicsListener {
        void setCanvasSize(int width, int height);
    }
}
