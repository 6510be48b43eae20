/*
 * Shows a panel and a mask view over the edit screen, fading both in when the view is created and
 * out when it is destroyed. Clicks on the two panel targets and on the mask go to listener objects
 * built with this fragment, and the work behind them is left to a VideoRemoveWatermarkPresenter.
 * Options, touch and cancel are switched off, and the show, navigation, visibility, loading and
 * init hooks do nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoRemoveWatermarkPresenter;
import com.jalralin.mvp.view.IRemoveWatermarkView;
import com.video.nin.cut.face.R;

public class VideoRemoveWatermarkFragment extends BaseEditFragment implements IRemoveWatermarkView {

    @BindView(R.id.removeWatermarkLayout)
    RelativeLayout mRemoveWatermarkLayout;
    @BindView(R.id.mask_layout)
    View mMaskLayout;


    @BindView(R.id.removeWatermarkBuy)
    FrameLayout mRemoveWatermarkBuy;
    @BindView(R.id.removeWatermarkAd)
    RelativeLayout mRemoveWatermarkAd;
    @BindView(R.id.removeWatermarkRootLayout)
    FrameLayout mRemoveWatermarkRootLayout;

    @Override
    protected String getName() {
        return "VideoRemoveWatermarkFragment";
    }

    @Override
    protected boolean isOptionEnabled() {
        return false;
    }

    @Override
    protected boolean isTouchEnabled() {
        return false;
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected void onShowOrHide(boolean isShowOrHide) {

    }

    @Override
    protected void onSetNavigation(boolean isDraw) {

    }

    @Override
    protected void onSetVisibility(boolean enable) {

    }

    @Override
    protected void onSetLoading(boolean loading) {

    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remove_watermark_layout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The panel is hidden first and made visible only after its 100 ms fade from alpha 0 has
        // started, so it fades in rather than appearing at once.
        ViewUtils.setVisible(mRemoveWatermarkLayout, false);
        ViewUtils.setOnClickListener(mRemoveWatermarkBuy, new RemoveWatermarkBuyClickListener(this));
        ViewUtils.setOnClickListener(mRemoveWatermarkAd, new RemoveWatermarkAdClickListener(this));

        mMaskLayout.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(100);
        // setAnimation only attaches the fade, which runs when the mask is next drawn, while the
        // panel's fade below is started at once with startAnimation.
        mMaskLayout.setAnimation(animation);

        mRemoveWatermarkLayout.clearAnimation();
        AlphaAnimation animationLayout = new AlphaAnimation(0, 1);
        animationLayout.setDuration(100);
        // Keeps the panel at full alpha once the fade ends instead of snapping back to its
        // pre-animation state.
        animationLayout.setFillAfter(true);
        mRemoveWatermarkLayout.startAnimation(animationLayout);
        ViewUtils.setVisible(mRemoveWatermarkLayout, true);

        mMaskLayout.setOnClickListener(new RemoveWatermarkLayoutClickListener(this));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The exit animations are attached only while the panel is still visible, so a panel that
        // is already hidden is not animated again.
        if (ViewUtils.isVisible(mRemoveWatermarkLayout)) {
            mMaskLayout.clearAnimation();
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(300);
            mMaskLayout.setAnimation(animation);

            mRemoveWatermarkLayout.clearAnimation();
            // The panel slides out with the bottom_out animation while the mask fades out over 300
            // ms, three times the fade-in.
            mRemoveWatermarkLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_out));
            ViewUtils.setVisible(mRemoveWatermarkLayout, false);

        }
    }


    @Override
    protected BaseEditPresenter createPresenter(EditView view) {
        // Casts the given view, so it must implement IRemoveWatermarkView or this throws
        // ClassCastException.
        return new VideoRemoveWatermarkPresenter((IRemoveWatermarkView) view);
    }
}
