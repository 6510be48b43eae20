/*
 * Shows the text track: its rows come from the StickerClipItemManager singleton, its clips are the
 * text items of GraphicItemManager, and its cells take the text-track colours. The layout, touch
 * handling and listener calls all come from TrackLayoutCallback.
 */
package com.jalralin.track;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.track.clip.BaseClipItemManager;
import com.jalralin.track.clip.StickerClipItemManager;
import com.jalralin.track.layouts.TrackLayoutCallback;
import com.video.nin.cut.face.R;

import java.util.List;

/**
 * Lays out the text track: the text items of GraphicItemManager.
 */
public class TextTrackPresenter extends TrackLayoutCallback {

    public TextTrackPresenter(Context context, IVideoEditView view, TrackListener listener) {
        super(context, view, listener);
    }

    @Override
    protected BaseClipItemManager getManager() {
        return StickerClipItemManager.getInstance(context);
    }

    @Override
    protected List<? extends ClipBase> getClips() {
        // The order of this list sets the indexes that the TrackListener receives for text clips.
        return GraphicItemManager.getInstance().getTextItems();
    }

    @Override
    public int getDragColor() {
        return context.getResources().getColor(R.color.bg_track_text_color);
    }

    @Override
    public int getInvalidDragColor() {
        // Keeps the RGB of the drag colour and sets its alpha to 0x80, about half opaque. For
        // example, 0xFF3A7BD5 becomes 0x803A7BD5.
        return 0x80000000 | (getDragColor() & 0x00FFFFFF);
    }

    @Override
    protected int getTextColor() {
        return context.getResources().getColor(R.color.text_track_text_color);
    }
}
