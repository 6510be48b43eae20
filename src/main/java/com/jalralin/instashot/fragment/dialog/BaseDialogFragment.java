package com.jalralin.instashot.fragment.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.jalralin.instashot.InstashotApplication;

/**
 * Base of the small dialogs that build their own view.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context context;

    public BaseDialogFragment() {
        context = InstashotApplication.getAppContext();
    }
}
