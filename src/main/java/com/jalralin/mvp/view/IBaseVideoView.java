/*
 * Adds calls for video fragments to PlayerView's frame and loading state and to the BaseView root.
 * These cover seeking, a changed clip at an index, a saved video's uri and path, gallery event
 * codes, and access to resources.
 */
package com.jalralin.mvp.view;

import android.content.res.Resources;
import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.BaseVideoPresenter;
import com.jalralin.mvp.view2.BaseView;

/**
 * Fragments that play a video of their own with BaseVideoPresenter.
 */
public interface IBaseVideoView<P extends BaseVideoPresenter> extends PlayerView, BaseView {
    void showSeekingAnimation(boolean show);
    void updateClip(int index, MediaClip mediaClip);
    void onVideoSaved(Uri uri, String path);
    void onGalleryEvent(int code);
    Resources getResourcesSafely();
}
