/*
 * Edits the canvas ratio, fit mode and background of the video preview, and passes each user
 * action to VideoRatioPresenter. Two tabs switch between a horizontal ratio list and a background
 * panel with a color bar and a blur toggle. The tab in use is saved in AppConstants.lastRatioTab
 * when the user applies and is restored on the next opening. Drag events from EventBus move the
 * clip, while pinch events change a 0–100 border value counted from the value saved at the last
 * touch-up. onViewCreated shows the fit button and enables the activity's item view and playback;
 * onDestroyView reverses both.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.PointFParam;
import com.jalralin.data.ScaleParam;
import com.jalralin.instashot.adapter.RatioItem;
import com.jalralin.instashot.adapter.VideoRatioAdapter;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.fragment.decoration.SpaceItemDecoration;
import com.jalralin.instashot.widget.ColorSelectorBar;
import com.jalralin.instashot.widget.CustomTabLayout;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoRatioPresenter;
import com.jalralin.mvp.view.VideoRatioView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class VideoRatioFragment extends BaseEditFragment implements
    ColorSelectorBar.OnColorSelectedListener, VideoRatioView {
    @BindView(R.id.btn_apply)
    AppCompatImageView mBtnApply;
    @BindView(R.id.canvas_recyclerview)
    RecyclerView mCanvasRecyclerView;
    @BindView(R.id.btn_cancel)
    AppCompatImageView mBtnCancel;
    @BindView(R.id.hsv_background)
    HorizontalScrollView mHsvBackground;
    @BindView(R.id.color_selector_bar)
    ColorSelectorBar mColorSelectorBar;
    @BindView(R.id.ratio_tabs)
    CustomTabLayout mRatioTabs;
    @BindView(R.id.ratio_background_layout)
    LinearLayout mRatioBackgroundLayout;
    @BindView(R.id.icon_blur_bg)
    ImageView mIconBlurBg;
    @BindView(R.id.text_blur)
    TextView mTextBlurBg;
    @BindView(R.id.btn_blur_bg)
    RelativeLayout mBtnBlurBg;

    /**
     * Built in onAttach and cleared in onDestroyView; scrollToRatioIndex reads it, so that call
     * needs the view to exist.
     */
    List<RatioItem> clipInfoList;
    private VideoRatioAdapter ratioAdapter;

    /**
     * The alignment guides and fitFullButton are found in the activity's layout, not in this
     * fragment's.
     */
    private View alignLineVertical;
    private View alignLineHorizontal;

    ImageView fitFullButton;

    /**
     * Border value sent to setRatioBorder, kept in 0–100. savedBlurProgress is the value saved at
     * the last touch-up, so each pinch continues from where the previous one ended.
     */
    int blurBgProgress = 50;
    int savedBlurProgress = 50;
    /**
     * 0 shows the ratio list and 1 the background panel, in the order onViewCreated adds the tabs.
     */
    int ratioTabIndex;

    /**
     * Resets the value to 50 and returns it.
     */
    static int resetBlurBgProgress(VideoRatioFragment fragment) {
        fragment.blurBgProgress = 50;
        return 50;
    }

    static int resetSavedBlurProgress(VideoRatioFragment fragment) {
        fragment.savedBlurProgress = 50;
        return 50;
    }

    // Slides the ratio list and the background panel according to the selected tab
    static void animateTabSwitch(VideoRatioFragment fragment) {
        // Needs a laid-out view, since the slide distance is the measured width of the fragment's
        // view.
        switch (fragment.ratioTabIndex) {
            case 0: {
                LinearLayout mRatioBackgroundLayout = fragment.mRatioBackgroundLayout;
                RecyclerView mCanvasRecyclerView = fragment.mCanvasRecyclerView;
                AnimatorSet set = new AnimatorSet();
                float width = fragment.getView().getMeasuredWidth();
                // The ratio list slides in from the left while the background panel slides out to
                // the right; case 1 plays the reverse. Both take 200 ms.
                set.playTogether(ObjectAnimator.ofFloat(mCanvasRecyclerView, "translationX", new float[]{-width, 0.0F}),
                    ObjectAnimator.ofFloat(mRatioBackgroundLayout, "translationX", new float[]{0.0F, width}));
                set.addListener(new ShowRatioListAnimatorListener(fragment, mCanvasRecyclerView, mRatioBackgroundLayout));
                set.setDuration(200L);
                set.start();
                break;
            }
            case 1: {
                RecyclerView mCanvasRecyclerView = fragment.mCanvasRecyclerView;
                LinearLayout mRatioBackgroundLayout = fragment.mRatioBackgroundLayout;
                AnimatorSet set = new AnimatorSet();
                float width = fragment.getView().getMeasuredWidth();
                set.playTogether(ObjectAnimator.ofFloat(mRatioBackgroundLayout, "translationX", new float[]{width, 0.0F}),
                    ObjectAnimator.ofFloat(mCanvasRecyclerView, "translationX", new float[]{0.0F, -width}));
                set.addListener(new ShowBackgroundAnimatorListener(fragment, mRatioBackgroundLayout, mCanvasRecyclerView));
                set.setDuration(200L);
                set.start();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built at attach time, because onViewCreated passes this list to the adapter.
        clipInfoList = RatioItem.createRatioItems(activity);
    }

    @Override
    protected final BaseEditPresenter createPresenter(EditView editView) {
        return new VideoRatioPresenter((VideoRatioView) editView);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_video_ratio_layout;
    }

    @Override
    protected final String getLogTag() {
        return "VideoRatioFragment";
    }

    @OnClick({R.id.btn_cancel, R.id.btn_apply, R.id.btn_blur_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_apply: {
                ((VideoRatioPresenter) this.presenter).onApply();
                // The tab is saved only on apply; cancelling keeps the earlier value.
                AppConstants.lastRatioTab = this.ratioTabIndex;
                return;
            }
            // Asks for the opposite of the button's current state; the button is not changed here,
            // setBlurBgSelected updates it.
            case R.id.btn_blur_bg: {
                ((VideoRatioPresenter) this.presenter).setSoftEdge(!this.mBtnBlurBg.isSelected());
                return;
            }
            case R.id.btn_cancel: {
                ((VideoRatioPresenter) this.presenter).onCancel();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    protected final boolean isDragCallbackEnabled() {
        return true;
    }

    @Override
    protected final boolean isDragResetEnabled() {
        return true;
    }

    @Override
    public final Rect getTimelineRect() {
        return ViewUtils.calculatePreviewRect(this.context, false, true, 181.0f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.tintImage(this.mBtnCancel, getResources().getColor(R.color.gray_btn_color));
        ViewUtils.tintImage(this.mBtnApply, getResources().getColor(R.color.normal_icon_color));
        this.alignLineVertical = this.activity.findViewById(R.id.img_alignline_v);
        this.alignLineHorizontal = this.activity.findViewById(R.id.img_alignline_h);
        this.mCanvasRecyclerView.addItemDecoration(new SpaceItemDecoration(this.context));
        this.ratioAdapter = new VideoRatioAdapter(this.clipInfoList);
        this.mCanvasRecyclerView.setAdapter(this.ratioAdapter);
        // Orientation 0 is horizontal.
        this.mCanvasRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        this.fitFullButton = (ImageView) this.activity.findViewById(R.id.fit_full_btn);
        // Mode 2 shows the zoom icon and any other mode the fit icon; toggleFitFull keeps the same
        // pairing.
        if (((VideoRatioPresenter) this.presenter).getFitMode() == 2) {
            this.fitFullButton.setImageResource(R.drawable.icon_video_zoom);
        } else {
            this.fitFullButton.setImageResource(R.drawable.icon_fit);
        }
        ViewUtils.setVisible(this.fitFullButton, true);
        this.fitFullButton.setOnClickListener(new VideoRatioClickListener(this));
        this.mRatioTabs.addTab(this.mRatioTabs.newTab().setText(R.string.ratio));
        this.mRatioTabs.addTab(this.mRatioTabs.newTab().setText(R.string.color));
        // Both tabs must be added before this select, since getTabAt finds them by position.
        this.ratioTabIndex = AppConstants.lastRatioTab;
        this.mRatioTabs.getTabAt(this.ratioTabIndex)
            .select();
        // Sets the first visibility directly, without the slide animation.
        switch (this.ratioTabIndex) {
            case 0: {
                this.mCanvasRecyclerView.setVisibility(View.VISIBLE);
                this.mRatioBackgroundLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                this.mCanvasRecyclerView.setVisibility(View.GONE);
                this.mRatioBackgroundLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        new VideoRatioItemBinder(this, this.mCanvasRecyclerView);
        this.mColorSelectorBar.setOnColorSelectedListener(this);
        this.mRatioTabs.addOnTabSelectedListener(new VideoRatioTabSelectedListener(this));
        // The preview's touches pass the item view to the video, which moves and sizes the clip.
        ((IVideoEditView) this.activity).setItemViewEnabled(true);
        ((IVideoEditView) this.activity).setVideoPlaybackEnabled(true);
    }

    /**
     * Switches between mode 2 and mode 1, so any mode other than 2 becomes 2. updateFitMode then
     * applies the new mode.
     */
    final void toggleFitFull() {
        if (((VideoRatioPresenter) this.presenter).getFitMode() == 2) {
            ((VideoRatioPresenter) this.presenter).setFitMode(1);
            this.fitFullButton.setImageResource(R.drawable.icon_fit);
        } else {
            ((VideoRatioPresenter) this.presenter).setFitMode(2);
            this.fitFullButton.setImageResource(R.drawable.icon_video_zoom);
        }
        ((VideoRatioPresenter) this.presenter).updateFitMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("VideoRatioFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("VideoRatioFragment", "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses onViewCreated: hides the activity's fit button and turns playback and the item
        // view back off.
        ViewUtils.setVisible((ImageView) this.activity.findViewById(R.id.fit_full_btn), false);
        ((IVideoEditView) this.activity).setVideoPlaybackEnabled(false);
        ((IVideoEditView) this.activity).setItemViewEnabled(false);
        this.clipInfoList = null;
    }

    @Override
    public final int getSelectedClipIndex() {
        // Falls back to clip 0 when there are no arguments or no such key.
        return getArguments() != null ? getArguments().getInt("Key.Selected.Clip.Index", 0) : 0;
    }

    @Override
    public final void setSelectedRatio(float mRatio) {
        // The adapter exists only after onViewCreated; earlier calls are ignored.
        if (this.ratioAdapter != null) {
            this.ratioAdapter.setSelectedRatio(mRatio);
        }
    }

    @Override
    public final void setAlignLineHorizontalVisible(boolean visible) {
        ViewUtils.setVisible(this.alignLineHorizontal, visible);
    }

    @Override
    public final void setAlignLineVerticalVisible(boolean visible) {
        ViewUtils.setVisible(this.alignLineVertical, visible);
    }

    @Override
    public final void setBlurBgSelected(boolean selected) {
        this.mBtnBlurBg.setSelected(selected);
        this.mIconBlurBg.setImageResource(selected ? R.drawable.icon_blur_on : R.drawable.icon_blur);
        this.mTextBlurBg.setTextColor(selected ? getResources()
            .getColor(R.color.app_main_color) : getResources()
            .getColor(R.color.text_gray));
    }

    @Override
    public final void showRatioList(boolean show) {
        ViewUtils.setVisible(this.mCanvasRecyclerView, show);
    }

    @Override
    public final void showBackgroundList(boolean show) {
        ViewUtils.setVisible(this.mRatioBackgroundLayout, show);
    }

    @Override
    public final void scrollToRatioIndex(int index) {
        // Centres the item: offset = (screen width − item width − 10 dp) ÷ 2 − left padding. For
        // example, a 1080 px screen, a 200 px item, 30 px for 10 dp and no padding give 425.
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.mCanvasRecyclerView.getLayoutManager();
        RatioItem ratioInfo = clipInfoList.get(index);
        if (ratioInfo != null) {
            layoutManager.scrollToPositionWithOffset(index,
                ((ScreenUtils.getScreenWidth(this.context) - ratioInfo.getWidth()) - ScreenUtils.dp2px(this.context, 10.0f)) / 2 - this.mCanvasRecyclerView.getPaddingLeft());
            // The fit button is hidden only for the first ratio with a single clip.
            if (index == 0 && ((VideoRatioPresenter) this.presenter).getClipCount() == 1) {
                ViewUtils.setVisible(this.fitFullButton, false);
            } else {
                ViewUtils.setVisible(this.fitFullButton, true);
            }
        }
    }

    @Subscribe
    public void onEvent(PointFParam event) {
        // initialized marks the end of a drag; other events carry the new position.
        if (event.initialized) {
            ((VideoRatioPresenter) this.presenter).onTouchUp();
        } else {
            ((VideoRatioPresenter) this.presenter).setItemPosition(event.posX, event.posY);
        }
    }

    @Subscribe
    public void onEvent(ScaleParam event) {
        // At touch-up the current value becomes the starting value for the next pinch.
        if (event.initialized) {
            this.savedBlurProgress = this.blurBgProgress;
            ((VideoRatioPresenter) this.presenter).onTouchUp();
            return;
        }
        // Each 0.1 of scale moves the value by 8. For example, starting value 50 at scale 1.25
        // gives 70, and at 0.2 gives −14, which is clamped to 0.
        this.blurBgProgress = this.savedBlurProgress + ((int) ((event.scale - 1.0f) * 80.0f));
        if (this.blurBgProgress > 100) {
            this.blurBgProgress = 100;
        }
        if (this.blurBgProgress < 0) {
            this.blurBgProgress = 0;
        }
        ((VideoRatioPresenter) this.presenter).setRatioBorder(this.blurBgProgress);
    }

    @Override
    public final void onColorSelected(int color) {
        LogUtils.log("TesterLog-Background", "选取背景色");
        ((VideoRatioPresenter) this.presenter).setBackgroundColor(color);
    }

    @Override
    public final void onCancel() {
        // The base cancel handling runs before the presenter's.
        super.onCancel();
        ((VideoRatioPresenter) this.presenter).onCancel();
    }
}
