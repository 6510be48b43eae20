/*
 * Volume screen built around a SeekBarWithTextView: user drags go to
 * VideoSpeedPresenter2.processSpeedChanged, and releasing the bar resets the player. Apply runs
 * processApplyAndShowVolume, while the mBtnCancel button, shown only with more than one item,
 * opens a lazily built ApplyAllPopup whose callback runs applySpeedAndShowVolume. The presenter
 * writes values back through setVolumeProgress.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.instashot.filter.ui.SeekBarWithTextView;
import com.jalralin.instashot.widget.ApplyAllPopup;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoSpeedPresenter2;
import com.jalralin.mvp.view.VolumeView;
import com.video.nin.cut.face.R;

public class VideoVolumeFragment extends BaseEditFragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        VolumeView {
    @BindView(R.id.volume_edit_toolbar)
    View toolbar;
    @BindView(R.id.btn_cancel)
    ImageView mBtnCancel;
    @BindView(R.id.btn_apply)
    ImageView mBtnApply;
    @BindView(R.id.volume_seekbar)
    SeekBarWithTextView mSpeedSeekBar;

    /**
     * Built on the first tap of mBtnCancel and reused afterwards, so its callback is set only
     * once.
     */
    private ApplyAllPopup volumePopup;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_video_volume_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "VideoSpeedFragment";
    }

    @Override
    protected final BaseEditPresenter createPresenter(EditView view) {
        return new VideoSpeedPresenter2((VolumeView) view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.setClickListener(mBtnApply, this);
        // With two or more items the button is shown, wired and tinted; with one item or none it
        // stays hidden and gets no listener, so the popup cannot open.
        if (((VideoSpeedPresenter2) mPresenter).getItemCount() > 1) {
            ViewUtils.setVisible(mBtnCancel, true);
            ViewUtils.setClickListener(mBtnCancel, this);
            ViewUtils.setTint(mBtnCancel, getResources().getColor(R.color.normal_icon_color));
        } else {
            ViewUtils.setVisible(mBtnCancel, false);
        }
        ViewUtils.setTint(mBtnApply, getResources().getColor(R.color.normal_icon_color));
        mSpeedSeekBar.setChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply: {
                ((VideoSpeedPresenter2) mPresenter).processApplyAndShowVolume();
                break;
            }
            case R.id.btn_cancel: {
                // The popup is anchored to the toolbar, with offsets of 10 dp and 108 dp converted
                // to pixels.
                if (volumePopup == null) {
                    volumePopup = new ApplyAllPopup(mActivity, R.drawable.icon_volume, toolbar,
                            ScreenUtils.dp2px(mContext, 10.0F), ScreenUtils.dp2px(mContext, 108.0F));
                    volumePopup.setCallback(() -> ((VideoSpeedPresenter2) mPresenter).applySpeedAndShowVolume());
                }
                volumePopup.show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public final void setVolumeProgress(int progress) {
        // Lets the presenter set the bar; onProgressChanged forwards only changes flagged as
        // coming from the user.
        mSpeedSeekBar.setValue(progress);
    }


    @Override
    public final Rect getTouchRect() {
        return ViewUtils.getTouchRect(mContext, false, true, 181.0f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each user change is sent to the presenter as the raw progress value, with no scaling
        // here.
        if (fromUser) {
            ((VideoSpeedPresenter2) mPresenter).processSpeedChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((VideoSpeedPresenter2) mPresenter).resetPlayer();
    }

    @Override
    public final void onCancelRequested() {
        ((VideoSpeedPresenter2) mPresenter).processApply();
    }

    /** Back keeps the volume, and the clips seek bar shows it as after Apply. */
    @Override
    public void onCancel() {
        WidgetManager.getInstance().refresh();
    }
}
