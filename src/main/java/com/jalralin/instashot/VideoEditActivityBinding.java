/*
 * ButterKnife view binding for VideoEditActivity. The constructor looks up each required view in
 * the source by resource id and assigns it to the matching field of the target, and unbind sets
 * the same fields back to null. The constructor needs a source whose layout already contains all
 * these ids. unbind may succeed only once per binding, and the target is held until then. The
 * quoted field names serve only as labels in the failure message when a lookup fails.
 */
package com.jalralin.instashot;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.VideoEditLayoutView;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.track.layouts.TrackPanel;

/**
 * Generic over the target, so a subclass of VideoEditActivity can be bound with the same code; T
 * fixes which object's fields are written.
 */
public final class VideoEditActivityBinding<T extends VideoEditActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here marks the binding as already
     * cleared.
     */
    protected T target;

    /**
     * source is what the Finder searches, for example the activity itself or a root view,
     * depending on which Finder is passed.
     */
    public VideoEditActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, so a layout change that drops or retypes one of these views fails here at bind
        // time rather than later as a null field.
        target.mItemView = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.item_view,
                "field 'mItemView'", ItemView.class);
        target.mBtnBack = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.btn_back,
                "field 'mBtnBack'", ImageView.class);
        target.mBtnSave = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.btn_save,
                "field 'mBtnSave'", TextView.class);
        target.mCurrentPosition = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.current_position,
                "field 'mCurrentPosition'", TextView.class);
        target.mClipsDuration = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.total_clips_duration,
                "field 'mClipsDuration'", TextView.class);
        target.mSeekAnimView = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.seeking_anim,
                "field 'mSeekAnimView'", ImageView.class);
        target.mPreviewLayout = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.preview_layout,
                "field 'mPreviewLayout'", FrameLayout.class);
        target.mVideoView = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.video_player,
                "field 'mVideoView'", VideoView.class);
        target.mMiddleLayout = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.middle_layout,
                "field 'mMiddleLayout'", DragFrameLayout.class);
        target.mSurfaceViewLayout = finder.findRequiredViewAsType(source,
                com.video.nin.cut.face.R.id.surfaceView_layout, "field 'mSurfaceViewLayout'", RelativeLayout.class);
        target.mFabMenu = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.fab_action_menu,
                "field 'mFabMenu'", ImageView.class);
        target.mHorizontalClipsSeekBar = finder.findRequiredViewAsType(source,
                com.video.nin.cut.face.R.id.horizontal_clips_seekbar, "field 'mHorizontalClipsSeekBar'",
                HorizontalClipsSeekBar.class);
        // Bound as a plain View with no type check, so any view carrying this id is accepted.
        target.mMultipleTrack = finder.findRequiredView(source, com.video.nin.cut.face.R.id.multiple_track,
                "field 'mMultipleTrack'");
        target.mEditLayoutView = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.edit_layout,
                "field 'mEditLayoutView'", VideoEditLayoutView.class);
        target.mImgAlignlineV = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.img_alignline_v,
                "field 'mImgAlignlineV'", ImageView.class);
        target.mImgAlignlineH = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.img_alignline_h,
                "field 'mImgAlignlineH'", ImageView.class);
        // These hint fields use view_stub ids but must be NewFeatureHintView instances, so the ids
        // have to resolve to the hint views themselves, not to unresolved stubs, when binding
        // runs.
        target.mEditHintView = finder.findRequiredViewAsType(source,
                com.video.nin.cut.face.R.id.view_stub_swap_clip_hint, "field 'mEditHintView'",
                NewFeatureHintView.class);
        target.mTrackEditHintView = finder.findRequiredViewAsType(source,
                com.video.nin.cut.face.R.id.view_stub_track_edit_hint, "field 'mTrackEditHintView'",
                NewFeatureHintView.class);
        target.mTrackTextHintView = finder.findRequiredViewAsType(source,
                com.video.nin.cut.face.R.id.view_stub_track_text_edit_hint, "field 'mTrackTextHintView'",
                NewFeatureHintView.class);
        target.mQAHintView = finder.findRequiredViewAsType(source,
                com.video.nin.cut.face.R.id.view_stub_new_feature_qa_hint, "field 'mQAHintView'",
                NewFeatureHintView.class);
        // The text and emoji panels bound here are read by TextTrackLayoutListener and
        // EmojiTrackLayoutListener after layout, so those listeners need this binding to have run
        // first.
        target.mAudioTrackPanel = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.audio_track_panel,
                "field 'mAudioTrackPanel'", TrackPanel.class);
        target.mTextTrackPanel = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.text_track_panel,
                "field 'mTextTrackPanel'", TrackPanel.class);
        target.mEmojiTrackPanel = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.emoji_track_panel,
                "field 'mEmojiTrackPanel'", TrackPanel.class);
        target.mSeekBarLayout = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.video_seekbar_layout,
                "field 'mSeekBarLayout'", FrameLayout.class);
        target.mTimeLintPointer = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.time_line_pointer,
                "field 'mTimeLintPointer'", ImageView.class);
        target.mMulticliplayout = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.multiclip_layout,
                "field 'mMulticliplayout'", RelativeLayout.class);
        // VideoEditScrollListener and QaHintLayoutListener read this menu and mQAHintView; if
        // those listeners fire after unbind, they meet null fields.
        target.mVideoToolsMenuLayout = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.video_menu_rv,
                "field 'mVideoToolsMenuLayout'", VideoToolsMenuLayout.class);
        target.mBtnEditCtrlPlay = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.video_edit_play,
                "field 'mBtnEditCtrlPlay'", ImageView.class);
        target.mBtnEditCtrlReplay = finder.findRequiredViewAsType(source,
                com.video.nin.cut.face.R.id.video_edit_replay, "field 'mBtnEditCtrlReplay'", ImageView.class);
        target.mBtnPreviewZoomIn = finder.findRequiredViewAsType(source, com.video.nin.cut.face.R.id.preview_zoom_in,
                "field 'mBtnPreviewZoomIn'", ImageView.class);
        // Also bound as a plain View with no type check.
        target.mTrackSeekToolsLayout = finder.findRequiredView(source,
                com.video.nin.cut.face.R.id.track_seek_tools_layout, "field 'mTrackSeekToolsLayout'");
    }

    /**
     * Releases every view reference bound in the constructor so the activity no longer holds its
     * views; the order of the null assignments has no effect.
     */
    @Override
    public final void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mItemView = null;
        target.mBtnBack = null;
        target.mBtnSave = null;
        target.mCurrentPosition = null;
        target.mClipsDuration = null;
        target.mSeekAnimView = null;
        target.mPreviewLayout = null;
        target.mVideoView = null;
        target.mMiddleLayout = null;
        target.mSurfaceViewLayout = null;
        target.mFabMenu = null;
        target.mHorizontalClipsSeekBar = null;
        target.mMultipleTrack = null;
        target.mEditLayoutView = null;
        target.mImgAlignlineV = null;
        target.mImgAlignlineH = null;
        target.mEditHintView = null;
        target.mTrackEditHintView = null;
        target.mTrackTextHintView = null;
        target.mQAHintView = null;
        target.mAudioTrackPanel = null;
        target.mTextTrackPanel = null;
        target.mEmojiTrackPanel = null;
        target.mSeekBarLayout = null;
        target.mTimeLintPointer = null;
        target.mMulticliplayout = null;
        target.mVideoToolsMenuLayout = null;
        target.mBtnEditCtrlPlay = null;
        target.mBtnEditCtrlReplay = null;
        target.mBtnPreviewZoomIn = null;
        target.mTrackSeekToolsLayout = null;
        // Cleared last, so the guard above rejects any later call.
        this.target = null;
    }
}
