/*
 * Base for activity-level presenters whose back press is gated by a WorkspaceHelper check.
 */
package com.jalralin.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.appconfig.WorkspaceHelper;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.mvp.view.PanelView;

public abstract class BaseActivityPresenter<V extends PanelView> extends BasePresenter<V> {
    protected WorkspaceHelper activityGuard;

    public BaseActivityPresenter(V view) {
        super(view);
        activityGuard = new WorkspaceHelper(InstashotApplication.getAppContext());
    }

    @Override
    public final boolean handleBackPress(AppCompatActivity activity) {
        // Only when the guard allows leaving are the preference state reset and onDestroy run, and
        // true tells the caller the back press was handled.
        if (activityGuard.canLeave(activity)) {
            PreferenceUtils.resetState(context);
            onDestroy();
            return true;
        }
        return false;
    }
}
