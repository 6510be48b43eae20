package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.data.BackPressEvent;
import com.jalralin.data.IdleMarker;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.BaseItemPresenter;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.view.PlayerHost;

import com.jalralin.mvp.view.VideoPlaybackView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the panels opened over the edit screen. Presenter lifecycle, drag, busy and toolbar
 * handling come from BaseMvpPanelFragment; this class adds what the panels share. The player,
 * play icon, position and canvas belong to the edit screen, so those calls are passed on to it.
 */
public abstract class BaseEditFragment<V extends EditView, P extends BaseEditPresenter<? super V>> extends BaseMvpPanelFragment<V, P>
        implements View.OnClickListener {
    /** The same presenter, context and activity under the names some panels use. */
    protected P mPresenter;
    protected Context mContext = context;
    protected AppCompatActivity mActivity;
    protected NewFeatureHintView newFeatureHintView;
    /**
     * The item view under the name the preview uses: it takes the editing touches on the picture.
     * Turned off, onDestroyView's setBusy(false) turns them back on.
     */
    protected ItemView touchController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = this.activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = presenter;
        touchController = itemView;
        // Panels whose presenters play the clips do so through the edit screen's player.
        if (presenter instanceof BaseItemPresenter) {
            ((BaseItemPresenter) presenter).attachView((PlayerHost) activity.findViewById(R.id.video_player));
        }
    }

    /**
     * The panel closes: the edit screen takes its player back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter instanceof BaseItemPresenter) {
            EventBus.getDefault().post(new IdleMarker());
        }
    }

    /**
     * Panels name themselves through one of these; each falls back to the next.
     */
    @Override
    protected String getLogTag() {
        return getFragmentTag();
    }

    protected String getFragmentTag() {
        return getFragmentName();
    }

    protected String getFragmentName() {
        return getName();
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    /**
     * The edit screen's menu and action button are hidden while a panel is open.
     */
    @Override
    protected void setContentVisible(boolean visible) {
        if (isAttached()) {
            ViewUtils.setVisible(activity.findViewById(R.id.video_menu_layout), visible);
            ViewUtils.setVisible(activity.findViewById(R.id.fab_action_menu), visible);
        }
    }

    /**
     * Resources read through the presenter's context follow the in-app language.
     */
    protected Context getResourceContext() {
        return presenter.context;
    }

    /**
     * Leaving this panel for another edit: the panel closes.
     */
    public void onFragmentSwitched(Class cls) {
        removeFragment(cls);
    }

    /**
     * Shows the panel's new-feature hint until its key has been marked as seen.
     */
    protected void refreshNewFeatureHint() {
        NewFeatureHintView hintView = getNewFeatureHintView();
        if (hintView != null && getNewFeatureKey() != null) {
            hintView.showOnce(getNewFeatureKey());
        }
    }

    protected NewFeatureHintView getNewFeatureHintView() {
        return newFeatureHintView;
    }

    protected String getNewFeatureKey() {
        return null;
    }

    protected int getTitleResId() {
        return 0;
    }

    /**
     * The panels handle their own buttons; subclasses call this first.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The presenters undo the edit and close the panel; the base has nothing of its own to undo.
     */
    public void cancel() {
    }

    public void onCancel() {
    }

    /**
     * The edit screen posts a back press while a panel is shown: the panel's own back runs.
     */
    @Subscribe
    public void onEvent(BackPressEvent event) {
        onBackPressed();
    }

    /**
     * A panel's own back; by default it is the panel's cancel.
     */
    public void onBackPressed() {
        onCancel();
    }

    /**
     * Panels are opened only from the edit screen, which is a VideoPlaybackView; any other host
     * makes this cast throw ClassCastException.
     */
    private VideoPlaybackView host() {
        return (VideoPlaybackView) activity;
    }

    @Override
    public void setCanvasSize(int width, int height) {
        host().setCanvasSize(width, height);
    }

    @Override
    public void setSelectedIndex(int position) {
        host().setSelectedIndex(position);
    }

    @Override
    public Rect getCanvasRect() {
        return getPreviewRect();
    }

    public Rect getPreviewRect() {
        return host().getPreviewRect();
    }

    public void setVideoSize(int width, int height) {
        host().setVideoSize(width, height);
    }

    public void refreshFragment() {
        host().refreshFragment();
    }

    public void refreshView(int flag) {
        host().refreshView(flag);
    }

    public void setActiveClip(int index, long position) {
        host().setActiveClip(index, position);
    }

    public void setTime(String time) {
        host().setTime(time);
    }

    public void setCurrentPosition(long position) {
        host().setCurrentPosition(position);
    }

    public void setLoadingVisible(boolean visible) {
        host().setLoadingVisible(visible);
    }

    public void setPlayIcon(int resId) {
        host().setPlayIcon(resId);
    }

    /**
     * Settings the panels declare about themselves. Nothing in the base reads them; each answers
     * false unless a panel overrides it.
     */
    protected boolean isBackStackEnabled() {
        return false;
    }

    protected boolean isRetainable() {
        return false;
    }

    protected boolean isSaveEnabled() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isPreviewVisible() {
        return false;
    }

    protected boolean isToolbarVisible() {
        return false;
    }

    protected boolean isAnimated() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isCancellable() {
        return false;
    }

    protected boolean isBackEnabled() {
        return false;
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected boolean hasBottomBar() {
        return false;
    }

    protected boolean isToolbarHidden() {
        return false;
    }

    protected boolean isTitleHidden() {
        return false;
    }

    protected boolean isPortraitMode() {
        return false;
    }

    protected boolean isToolbarShown() {
        return false;
    }

    protected boolean isAnimationEnabled() {
        return false;
    }

    protected boolean isFullscreenEnabled() {
        return false;
    }

    protected boolean isOptionEnabled() {
        return false;
    }

    protected boolean isTouchEnabled() {
        return false;
    }

    protected boolean isCancelable() {
        return false;
    }

    protected boolean isPlayEnabled() {
        return false;
    }

    protected boolean isDragEnabled() {
        return false;
    }

    protected boolean isAutoRemoveSupported() {
        return false;
    }

    protected boolean isKeyboardAllowed() {
        return false;
    }

    protected void onShowOrHide(boolean isShowOrHide) {
    }

    protected void onSetNavigation(boolean isDraw) {
    }

    protected void onSetVisibility(boolean enable) {
    }

    protected void onSetLoading(boolean loading) {
    }

    protected void onInitViews() {
    }
}
