// Stand-in for the GPU renderer that puts the edited frame on screen over its background, which no
// registry serves: with no GPU there is nothing to set up or draw, so each call only lets the
// player's drawing code run.
package com.jalralin.instashot.renderer;

import com.jalralin.instashot.videoengine.MediaClipInfo;

public class TextureRenderer {

    public void init() {
    }

    public void setOutputSize(int width, int height) {
    }

    public void setInputSize(int width, int height) {
    }

    /** The background: a texture (or -1), its matrix, and a colour (-1 for none). */
    public void setBackground(int textureId, float[] matrix, int color) {
    }

    public void setRenderProperty(MediaClipInfo property) {
    }

    public void draw(int textureId) {
    }
}
