/*
 * Base for the video editing fragments. It inflates the subclass layout and binds ButterKnife
 * fields, then looks up shared views in the hosting activity. It also offers helpers that show or
 * hide activity views and set the drag callback of the middle layout. The order matters: onAttach
 * sets activity, onCreateView binds, and onViewCreated reads views from activity. The lookups and
 * helpers therefore depend on attachment having happened first.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.video.nin.cut.face.R;

/**
 * The base class of the fragment that operates on the video clip
 */
public abstract class VideoBaseFragment extends Fragment {

    /**
     * Set in the constructor to the application context, not the activity, so it is available
     * before attachment.
     */
    protected Context context;
    protected AppCompatActivity activity;
    /**ButterKnife unbinder */
    protected Unbinder unbinder;
    protected ItemView itemView;
    protected EditText editText;
    protected ViewGroup textAlignBox;
    protected DragFrameLayout middleLayout;

    public VideoBaseFragment() {
        context = InstashotApplication.getAppContext();
    }

    @Override
    public void onAttach(Activity context_) {
        super.onAttach(context_);
        // The host must be an AppCompatActivity; any other activity throws ClassCastException
        // here.
        activity = (AppCompatActivity) context_;
        LogUtils.error(getLogTag(), "attach to EditActivity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // Keeps the Unbinder so the bound fields can be cleared later through it.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.error(getLogTag(), "onViewCreated: savedInstanceState=" + savedInstanceState);

        // These four fields are null when the activity layout lacks the matching id. The drag
        // helpers below check middleLayout for that reason.
        itemView = activity.findViewById(R.id.item_view);
        editText = activity.findViewById(R.id.edittext_input);
        textAlignBox = activity.findViewById(R.id.text_align_box);
        middleLayout = activity.findViewById(R.id.middle_layout);
    }

    /**
     * Gets the layout of this fragment and uses it as the content view
     */
    protected abstract int getLayoutId();

    protected abstract void setContentVisible(boolean visible);

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.error(getLogTag(), "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.error(getLogTag(), "onDestroyView");
    }

    /**
     * activity is only assigned in onAttach and is never reset in this class, so this reports
     * whether an attach has ever happened.
     */
    protected final boolean isAttached() {
        return activity != null;
    }

    protected abstract String getLogTag();

    /**
     * Subclasses override these two switches to choose whether they install and whether they
     * remove the drag callback of middleLayout.
     */
    protected boolean isDragCallbackEnabled() {
        return false;
    }
    protected boolean isDragResetEnabled() {
        return true;
    }

    /**
     * Does nothing unless middleLayout was found and the subclass enabled callbacks.
     */
    protected final void setDragListener(DragFrameLayout.DragCallback listener) {
        if (middleLayout != null && isDragCallbackEnabled()) {
            middleLayout.setDragCallback(listener);
        }
    }

    protected final void clearDragListener() {
        if (middleLayout != null && isDragResetEnabled()) {
            // The typed null picks the DragCallback overload of setDragCallback when removing the
            // callback.
            middleLayout.setDragCallback((DragFrameLayout.DragCallback) null);
        }
    }

    protected void hideAdLayout() {
        if (!isAttached()) {
            return;
        }
        // Looks the view up each time rather than caching it, and returns early before attachment
        // to avoid a null activity.
        ViewUtils.setVisible(activity.findViewById(R.id.ad_layout), false);
    }

    protected void setTopToolbarVisible(boolean visible) {
        if (!isAttached()) {
            return;
        }
        ViewUtils.setVisible(activity.findViewById(R.id.top_toolbar_layout), visible);
    }

    protected final void setTopToolsBarMaskVisible(boolean visible) {
        if (!isAttached()) {
            return;
        }
        ViewUtils.setVisible(activity.findViewById(R.id.top_tools_bar_mask), visible);
    }

    /**
     * Closes the fragment of the given class if it is shown; some pages name this
     * startActivity(Class).
     */
    public void removeFragment(Class cls) {
        FragmentFactory.popFragment(activity, cls);
    }

    /**
     * Final, so subclasses change this behaviour only by overriding removeFragment.
     */
    public final void startActivity(Class cls) {
        removeFragment(cls);
    }
}
