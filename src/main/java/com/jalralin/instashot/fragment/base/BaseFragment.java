package com.jalralin.instashot.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.instashot.InstashotApplication;

/**
 * Base of the app's dialogs. The content comes from getLayoutId, its annotated views are bound
 * with ButterKnife.
 */
public abstract class BaseFragment extends DialogFragment {
    /** Public: the dialogs' click listeners, in other packages, read them. */
    public Context context;
    /** The same context under the name some dialogs use. */
    public Context mContext;
    public AppCompatActivity activity;
    protected Unbinder unbinder;

    /**
     * The application context is taken at construction, so it is usable before the dialog
     * attaches.
     */
    public BaseFragment() {
        context = InstashotApplication.getAppContext();
        mContext = context;
    }

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Dialogs name themselves through one of these; each falls back to the next.
     */
    public String getLogTag() {
        return getFragmentTag();
    }

    public String getFragmentTag() {
        return getTagName();
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * Called by FragmentFactory right after the dialog is instantiated; there is nothing to do by
     * default.
     */
    public void prepare() {
    }

    public void onShow(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentTag());
    }

    public void onHide() {
        dismissAllowingStateLoss();
    }

    public void showDialog(FragmentManager fragmentManager) {
        onShow(fragmentManager);
    }

    public void dismissDialog() {
        onHide();
    }

    public void closeDialog() {
        onHide();
    }
}
