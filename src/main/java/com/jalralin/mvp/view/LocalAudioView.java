package com.jalralin.mvp.view;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.mvp.view2.BaseView;

import java.util.List;

/**
 * The music-on-device page.
 */
public interface LocalAudioView extends ILocalAudioView, BaseView {
    void showAudioList(List<MediaItem> list);
    void setSelectedItem(int position);
    int getPlayingPosition();
    void setPlayingItem(int position);
    void setFavoriteState(Boolean favorite);
}
