/*
 * Lets the user pick a playback speed on a StartPointSeekBar and passes each change to a
 * VideoSpeedPresenter as whole-number progress. The presenter answers through showSpeedText, which
 * moves the bar and labels it with a one-decimal multiplier, and through setTotalDurationText and
 * notifyClipsChanged, which update the edit screen. Apply calls applySpeedAndExit, while cancel
 * and back both call applySpeed, and cancel then also removes this fragment.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.instashot.widget.StartPointSeekBar;
import com.jalralin.instashot.widget.WidgetManager;

import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter2.VideoSpeedPresenter;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.mvp.view.IVideoSpeedView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.video.nin.cut.face.R;

import java.util.Locale;

public class VideoSpeedFragment extends BaseEditFragment implements View.OnClickListener, StartPointSeekBar.OnSpeedChangeListener, IVideoSpeedView {
    @BindView(R.id.speed_seek_bar)
    StartPointSeekBar mSpeedSeekBar;
    @BindView(R.id.btn_cancel)
    ImageView mBtnCancel;
    @BindView(R.id.btn_apply)
    ImageView mBtnApply;

    @Override
    protected String getName() {
        return "VideoSpeedFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_speed_layout;
    }

    @Override
    protected BaseEditPresenter createPresenter(EditView view) {
        return new VideoSpeedPresenter((IVideoSpeedView) view);
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ViewUtils.setOnClickListener(mBtnApply, this);
        ViewUtils.setOnClickListener(mBtnCancel, this);

        // Cancel is tinted grey and apply with the normal icon colour.
        ViewUtils.setColorFilter(mBtnCancel, getResources().getColor(R.color.gray_btn_color));
        ViewUtils.setColorFilter(mBtnApply, getResources().getColor(R.color.normal_icon_color));

        mSpeedSeekBar.setOnSpeedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, then the button id picks the presenter call.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply:
                ((VideoSpeedPresenter) mPresenter).applySpeedAndExit();
                break;
            // Cancel still calls applySpeed before it removes this fragment.
            case R.id.btn_cancel:
                ((VideoSpeedPresenter) mPresenter).applySpeed();
                removeFragment(VideoSpeedFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public Rect getPopupBounds() {
        return ViewUtils.getBoundsRect(mContext, false, true, ((float) 181));
    }

    @Override
    public void onBackPressed() {
        ((VideoSpeedPresenter) mPresenter).applySpeed();
    }

    /**
     * Casting to int truncates the bar's value, so 49.9 reaches the presenter as 49.
     */
    @Override
    public void onSpeedChanged(double speed) {
        ((VideoSpeedPresenter) mPresenter).processSpeedChanged((int) speed);
    }

    /**
     * The edit screen shows the new total length and its clips seek bar the clips again.
     */
    @Override
    public void setTotalDurationText(String text) {
        ((IVideoEditView) activity).setClipsDurationText(text);
    }

    @Override
    public void notifyClipsChanged() {
        WidgetManager.getInstance().refresh();
    }


    @Override
    public void showSpeedText(int speed) {

        mSpeedSeekBar.setSpeedProgress(speed);
        // For progress 75 the label reads "1.5x"; Locale.ENGLISH keeps a dot as the decimal
        // separator whatever the device locale.
        mSpeedSeekBar.setSpeedText(new StringBuilder().append(String.format(Locale.ENGLISH, "%.1f", getRealSpeedValue(speed))).append("x").toString());

    }

    // Progress 0..50 maps to about 0.5x..1.0x, 50..100 to about 1.0x..2.0x.
    private float getRealSpeedValue(int progress) {
        float speedValue;
        // Out-of-range progress is clamped first, so -5 shows as 0.5x and 120 as 2.0x.
        progress = Math.min(100, Math.max(progress, 0));
        if (progress <= 50) {
            speedValue = getSpeedValue(progress, 0.01f);
            return 0.5f + speedValue;
        } else {
            // The second half is counted from 50 so it starts at 1.0x: progress 75 gives 25 × 0.02
            // = 0.5, which is 1.5x, and 100 gives 2.0x.
            speedValue = getSpeedValue(progress - 50, 0.02f);
            return 1.0f + speedValue;
        }
    }

    /**
     * Rounds progress × exp to one decimal by scaling by 10, adding 0.5 and truncating: 30 × 0.01
     * × 10 = 3.0 plus 0.5 truncates to 3, which is 0.3. In the first half the label therefore
     * changes every 10 steps, in the second every 5.
     */
    private float getSpeedValue(int progress, float exp) {
        return (int) ((progress * exp * 10.0f + 0.5) / 1.0) / 10.0f;
    }
}
