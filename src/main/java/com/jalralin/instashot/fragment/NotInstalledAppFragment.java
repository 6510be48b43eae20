/*
 * Dialog shown when a target app is missing: it names the app in its title, text and download
 * button, and offers download, share and cancel actions. show2() stores the share Uri, MIME type,
 * app name and package name in the arguments and shows the dialog. initViews reads the app name
 * back, and onClick reads the other values per button. Download passes the package name to
 * ScreenUtils.openAppMarket, share sends the file with an ACTION_SEND intent and then dismisses,
 * and cancel only dismisses.
 */
package com.jalralin.instashot.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

/**
 * The fragment is itself the click listener for all three buttons, so every tap goes through
 * onClick below.
 */
public class NotInstalledAppFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These view references are filled in initViews after the layout has been inflated.
     */
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mDownloadButton;
    private TextView mCancelButton;
    private TextView mShareButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_not_installed_app_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initViews(v, savedInstanceState);
    }

    private void initViews(View v, Bundle savedInstance) {
        mTitleTextView = v.findViewById(R.id.no_app_dialog_title);
        mContentTextView = v.findViewById(R.id.no_app_dialog_content);
        mDownloadButton = v.findViewById(R.id.btn_download_app);
        mCancelButton = v.findViewById(R.id.btn_cancel);
        mShareButton = v.findViewById(R.id.btn_share_with_other_app);
        // Only the cancel button gets the shared text style.
        ScreenUtils.applyTextStyle(mCancelButton, context);

        // appName is null when there are no arguments. The two format calls would then insert
        // "null", but toUpperCase() below would throw NullPointerException, so show2 must be given
        // a non-null name.
        String appName = getArguments() != null ? getArguments().getString("Key.App.Name") : null;
        // Each resource string is used as a String.format pattern with the app name as its only
        // argument.
        String titleText = String.format(context.getString(R.string.app_not_installed_title), appName);
        String contentText = String.format(context.getString(R.string.app_not_installed_content), appName);
        // The download label uses the upper-cased name, converted under the default locale.
        String downloadText = String.format(context.getString(R.string.app_not_installed_download_app), appName.toUpperCase());

        mTitleTextView.setText(titleText);
        mContentTextView.setText(contentText);
        mDownloadButton.setText(downloadText);

        mCancelButton.setOnClickListener(this);
        mDownloadButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_download_app:
                // A null package name, when there are no arguments, is passed on to openAppMarket
                // as it is. This case breaks out, so the dialog stays open after the download
                // button.
                String packageName = getArguments() != null ? getArguments().getString("Key.App.Package.Name") : null;
                ScreenUtils.openAppMarket((Context) getActivity(), packageName);
                break;

            case R.id.btn_share_with_other_app:

                // Sharing is skipped when the activity is gone or finishing, but the code still
                // reaches the dismiss below.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        Uri uri = getArguments() != null ? (Uri) getArguments().getParcelable("Key.Share.To.Uri") : null;
                        String mimeType = getArguments() != null ? getArguments().getString("Key.File.Mime.Type") : null;
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Above API 23 (Marshmallow), the intent carries the Uri as its data and
                        // grants the receiver read access to it. On 23 and below, only the type is
                        // set, and setFlags replaces any flags with brought-to-front.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, mimeType);
                        } else {
                            intent.setType(mimeType);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        }
                        // The Uri also goes into EXTRA_STREAM, where ACTION_SEND receivers look
                        // for the shared content.
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The intent is started without a chooser; if no activity handles it, the
                        // ActivityNotFoundException is caught and printed.
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // falls through: the dialog is dismissed after sharing as well
            case R.id.btn_cancel:
                dismiss();
                break;
            // Taps on any other view id do nothing.
            default:
                break;
        }
    }

    /**
     * The body is empty, so cancelling runs nothing here and skips the superclass's onCancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Builds the argument bundle, instantiates the fragment by class name with it, and shows it
     * under the class name as tag. Any exception during creation or showing is printed, and the
     * dialog is then not shown.
     */
    public static void show2(AppCompatActivity activity, Uri uri, String mimeType, String appName, String packageName) {

        // These keys must match those read in initViews and onClick: "Key.App.Name",
        // "Key.App.Package.Name", "Key.Share.To.Uri" and "Key.File.Mime.Type".
        Bundle args = new ArgsBuilder().putString("Key.File.Mime.Type", mimeType)
                .putParcelable("Key.Share.To.Uri", uri)
                .putString("Key.App.Package.Name", packageName)
                .putString("Key.App.Name", appName)
                .build();

        try {
            Fragment dialogFragment = DialogFragment.instantiate(activity,
                    NotInstalledAppFragment.class.getName(), args);
            // The cast holds because this class extends BaseDialogFragment.
            BaseDialogFragment dialog = (BaseDialogFragment) dialogFragment;
            dialog.show(activity.getSupportFragmentManager(), NotInstalledAppFragment.class.getName());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
