/*
 * Hint dialog shown before a file is shared to Instagram. The static show() packs the file Uri,
 * path and MIME type into the fragment arguments and displays it. onViewCreated wires a cancel
 * button and a share button, and the share listener reads those arguments back, so the key strings
 * here must match the ones it reads.
 */
package com.jalralin.instashot.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.video.nin.cut.face.R;

public class InsCropHintFragment extends BaseFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ins_crop_hint_layout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog gets content, so the title is removed right
        // after creation, before the dialog is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button cancel = view.findViewById(R.id.btn_no);
        View share = view.findViewById(R.id.btn_share);
        // Only the cancel button gets the shared text style; the share control is used as a plain
        // View.
        ScreenUtils.applyTextStyle(cancel, InsCropHintFragment.this.context);

        cancel.setOnClickListener(new InsCropHintCancelClickListener(InsCropHintFragment.this));
        share.setOnClickListener(new InsCropHintShareClickListener(InsCropHintFragment.this));
    }

    @Override
    public final String getTagName() {
        return "InsCropHintFragment";
    }

    /**
     * DialogFragment.instantiate builds the fragment by class name and sets args as its arguments,
     * so the values are kept if the system recreates the fragment.
     */
    public static void show(AppCompatActivity activity, Uri uri, String path, String mimeType) {
        Bundle args = new ArgsBuilder().putString("Key.File.Mime.Type", mimeType)
                .putParcelable("Key.Share.To.Instagram.Uri", uri)
                .putString("Key.Share.To.Instagram.Path", path)
                .build();
        BaseFragment dialog = (BaseFragment) DialogFragment.instantiate(activity,
                InsCropHintFragment.class.getName(), args);
        // The dialog is shown through BaseFragment.showDialog with the activity's support fragment
        // manager.
        dialog.showDialog(activity.getSupportFragmentManager());
    }

}
