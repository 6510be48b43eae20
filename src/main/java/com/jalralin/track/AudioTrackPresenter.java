/*
 * Fills in the music track for the shared track layout base. Its clips are AppDataManager's audio
 * clips, its clip manager is MediaClipItemManager, and it supplies the track's colors.
 */
package com.jalralin.track;

import android.content.Context;

import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.track.clip.BaseClipItemManager;
import com.jalralin.track.clip.MediaClipItemManager;
import com.jalralin.track.layouts.TrackLayoutCallback;
import com.video.nin.cut.face.R;

import java.util.List;

/**
 * Lays out the music track: the audio clips of AppDataManager.
 */
public class AudioTrackPresenter extends TrackLayoutCallback {

    public AudioTrackPresenter(Context context, IVideoEditView view, TrackListener listener) {
        super(context, view, listener);
    }

    /** Whether this is the chosen track, whose clips answer taps. */
    public boolean isSelected() {
        // Reports the dragModeEnabled flag inherited from the base.
        return dragModeEnabled;
    }

    @Override
    protected BaseClipItemManager getManager() {
        return MediaClipItemManager.getInstance(context);
    }

    @Override
    protected List<? extends ClipBase> getClips() {
        return AppDataManager.getInstance(context).getAudioClips();
    }

    @Override
    public int getDragColor() {
        return context.getResources().getColor(R.color.bg_track_music_color);
    }

    @Override
    public int getInvalidDragColor() {
        // Keeps the drag color's red, green and blue and sets alpha to 0x80, about half opaque.
        // For example, 0xFF2196F3 becomes 0x802196F3.
        return 0x80000000 | (getDragColor() & 0x00FFFFFF);
    }

    @Override
    protected int getTextColor() {
        return context.getResources().getColor(R.color.text_track_music_color);
    }
}
