/*
 * Entry point for media shared with or opened in the app from other apps. onCreate accepts SEND
 * with an EXTRA_STREAM URI or VIEW with a data URI, and finishes on anything else. A supported URI
 * goes to DummyActivity with FromShare set. An unsupported one instead shows a feedback error
 * dialog, whose listeners reopen DummyActivity with isUriSupported set to false. openDummyActivity
 * is the shared exit that starts DummyActivity and finishes this screen.
 */
package com.jalralin.instashot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.appconfig.FeedbackUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.Analytics;
import com.video.nin.cut.face.R;

public class ShareEntryActivity extends Activity {
    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("ShareEntry");
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // check out video/image info
        String filePath = null;
        Intent intent = getIntent();
        // With no action there is nothing to handle, so the screen closes at once.
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }

        Uri uri = null;
        boolean success = false;
        if (intent.getAction().equals(Intent.ACTION_SEND)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
                uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                // A present key with a null value also closes the screen.
                if (uri == null) {
                    finish();
                    return;
                }
                filePath = uri.toString();
                if (filePath != null) {
                    success = true;
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            uri = intent.getData();
            if (uri == null) {
                finish();
                return;
            }
            filePath = uri.toString();
            if (filePath != null) {
                success = true;
            }
        }

        // success is true only when a URI was read. For example, SEND without EXTRA_STREAM leaves
        // it false and the screen finishes.
        if (success) {
            com.jalralin.appconfig.Analytics.trackEvent(ShareEntryActivity.this, "ShareEntry", "FromShare", "");
            // When the check fails, the error dialog stays up and this activity is not finished
            // here; the dialog's listeners continue the flow.
            if (checkUriSupported(uri)) {
                openDummyActivity(filePath, true, "", "");
            }
        } else {
            finish();
        }
    }

    /**
     * Shows an error dialog and returns false for a null URI or media type -1 (code 4104). It does
     * the same for type 1 unless the ErrorMessageUtils state is 1 (code 4105). Every other type
     * passes.
     */
    private boolean checkUriSupported(Uri uri) {
        try {
            if (uri == null) {
                showErrorDialog(uri, getString(R.string.file_not_support), 4104);
                return false;
            }
            int retCode = ScreenUtils.getMediaType(this, uri);
            if (retCode == -1) {
                showErrorDialog(uri, getString(R.string.file_not_support), 4104);
                return false;
            } else if (retCode == 1) {
                if (ErrorMessageUtils.getState() != 1) {
                    showErrorDialog(uri, getString(R.string.video_not_support), 4105);
                    return false;
                }
            }
        } finally {

        }

        return true;
    }

    /**
     * Starts DummyActivity with the path, the support flag and the report and subject texts as
     * extras, then finishes this screen. Any exception is only printed, in which case finish is
     * skipped and the screen stays open.
     */
    final void openDummyActivity(String filePath, boolean isUriSupported, String reportMsg, String subjectMsg) {
        try {
            Intent intent = new Intent(this, DummyActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FromShare", true);
            intent.putExtra("filePath", filePath);
            intent.putExtra("isUriSupported", isUriSupported);
            intent.putExtra("reportMsg", reportMsg);
            intent.putExtra("subjectMsg", subjectMsg);
            startActivity(intent);

            finish();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each dialog gets its own ShareErrorDialogHandler, which keeps the URI for the follow-up
     * listeners.
     */
    private void showErrorDialog(Uri uri, final String reportMsg, final int errorSubjectId) {
        FeedbackUtils.showErrorDialog(this, reportMsg, errorSubjectId, new ShareErrorDialogHandler(this, uri));
    }
}
