/*
 * Binds the edit-music screen: required lookups fill the fragment's fields and fail at bind time,
 * naming the field, if a view is missing or of the wrong type. Six buttons (apply, cancel, fade
 * out, fade in, copy and delete) get click listeners built with this binding and the target, and
 * each button is also kept in a private field. unbind clears every field, removes those six
 * listeners and drops target, so a second call throws.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.RangeSeekBar;
import com.video.nin.cut.face.R;

public final class VideoEditMusicFragmentBinding<T extends VideoEditMusicFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners; view through view6 hold apply, cancel, fade out,
   * fade in, copy and delete.
   */
  private View view;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  public VideoEditMusicFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMusicTimeSeekbar = finder.findRequiredViewAsType(source, R.id.music_time_seekbar, "field 'mMusicTimeSeekbar'", RangeSeekBar.class);
    // One lookup serves both the typed field and the listener, so the view is found once and then
    // cast rather than found twice.
    View view = finder.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClick'");
    target.mBtnApply = finder.castView(view, R.id.btn_apply, "field 'mBtnApply'", ImageView.class);
    this.view = view;
    // This constructor leaves owner null, so a click sends the apply view to target.onClick.
    view.setOnClickListener(new ApplyClickListener(this, target));
    View view2 = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = finder.castView(view2, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
    this.view2 = view2;
    // Same path as apply: owner stays null and the click goes to target.onClick.
    view2.setOnClickListener(new CancelClickListener(this, target));
    View view3 = finder.findRequiredView(source, R.id.fade_out_music_btn, "field 'mFadeOutLayout' and method 'onClick'");
    target.mFadeOutLayout = finder.castView(view3, R.id.fade_out_music_btn, "field 'mFadeOutLayout'", TextView.class);
    this.view3 = view3;
    view3.setOnClickListener(new FadeOutClickListener(this, target));
    View view4 = finder.findRequiredView(source, R.id.fade_in_music_btn, "field 'mFadeInLayout' and method 'onClick'");
    target.mFadeInLayout = finder.castView(view4, R.id.fade_in_music_btn, "field 'mFadeInLayout'", TextView.class);
    this.view4 = view4;
    view4.setOnClickListener(new FadeInClickListener(this, target));
    // The volume bar and the text views get no listeners here; only the six buttons do.
    target.mMusicVolumeSeekbar = finder.findRequiredViewAsType(source, R.id.music_volume_seekbar, "field 'mMusicVolumeSeekbar'", SeekBar.class);
    target.mMusicTextMusic = finder.findRequiredViewAsType(source, R.id.music_text_music, "field 'mMusicTextMusic'", TextView.class);
    target.mMusicTextTime = finder.findRequiredViewAsType(source, R.id.music_text_time, "field 'mMusicTextTime'", TextView.class);
    target.mMusicDuration = finder.findRequiredViewAsType(source, R.id.music_cut_bar_time, "field 'mMusicDuration'", TextView.class);
    target.mMusicVolume = finder.findRequiredViewAsType(source, R.id.music_volume_progress, "field 'mMusicVolume'", TextView.class);
    // Stored as a plain View with no listener attached here.
    target.trimMusicLayout = finder.findRequiredView(source, R.id.trim_music_layout, "field 'trimMusicLayout'");
    View view5 = finder.findRequiredView(source, R.id.copy_music_btn, "field 'mBtnCopyMusic' and method 'onClick'");
    target.mBtnCopyMusic = finder.castView(view5, R.id.copy_music_btn, "field 'mBtnCopyMusic'", ImageButton.class);
    this.view5 = view5;
    view5.setOnClickListener(new CopyClickListener(this, target));
    View view6 = finder.findRequiredView(source, R.id.delete_music_btn, "field 'mBtnDeleteMusic' and method 'onClick'");
    target.mBtnDeleteMusic = finder.castView(view6, R.id.delete_music_btn, "field 'mBtnDeleteMusic'", ImageButton.class);
    this.view6 = view6;
    view6.setOnClickListener(new DeleteClickListener(this, target));
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMusicTimeSeekbar = null;
    target.mBtnApply = null;
    target.mBtnCancel = null;
    target.mFadeOutLayout = null;
    target.mFadeInLayout = null;
    target.mMusicVolumeSeekbar = null;
    target.mMusicTextMusic = null;
    target.mMusicTextTime = null;
    target.mMusicDuration = null;
    target.mMusicVolume = null;
    target.trimMusicLayout = null;
    target.mBtnCopyMusic = null;
    target.mBtnDeleteMusic = null;

    // Removing the listeners stops a later click from reaching a fragment whose view fields were
    // just nulled.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;

    // Dropping target releases the fragment, and the null also marks this binding as spent.
    this.target = null;
  }
}
