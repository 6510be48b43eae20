package com.jalralin.appconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.fragment.video.RateUsDialogFragment;
import com.video.nin.cut.face.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Error and feedback dialogs, built in code from framework dialogs. A "report" sends the error
 * text by e-mail.
 */
public final class FeedbackUtils {

    private FeedbackUtils() {
    }

    /**
     * The buttons of an error dialog. The dialog leaves the report text and subject here, under
     * "report" and "subject", before any button runs.
     */
    public abstract static class DialogCallback {
        private final Map<String, Object> arguments = new HashMap<>();

        public abstract View.OnClickListener getPositiveListener();

        public abstract View.OnClickListener getReportListener();

        public abstract DialogInterface.OnCancelListener getCancelListener();

        public Object getArgument(String name) {
            return arguments.get(name);
        }

        public Object getValue(String name) {
            return arguments.get(name);
        }

        void setArgument(String name, Object value) {
            arguments.put(name, value);
        }
    }

    private static String reportText(String message, int errorCode) {
        return message + " (" + errorCode + ")";
    }

    // Numbered the way the feedback mail is: "(code)" before the feedback subject.
    private static String reportSubject(Context context, int errorCode) {
        return "(" + errorCode + ")" + context.getString(R.string.feedback_subject);
    }

    /**
     * Message with OK, report and cancel; each goes to the callback's listener for it.
     */
    public static void showErrorDialog(Activity activity, String message, int errorCode, final DialogCallback callback) {
        callback.setArgument("report", reportText(message, errorCode));
        callback.setArgument("subject", reportSubject(activity, errorCode));
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        callback.getPositiveListener().onClick(((AlertDialog) dialog).getButton(which)))
                .setNeutralButton(R.string.setting_feedback_title, (dialog, which) ->
                        callback.getReportListener().onClick(((AlertDialog) dialog).getButton(which)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(callback.getCancelListener())
                .show();
    }

    public static void showOpenFailedDialog(Activity activity, String message, int errorCode, DialogCallback callback) {
        showErrorDialog(activity, message, errorCode, callback);
    }

    /**
     * Message with OK; with reportable also a button that mails the report.
     */
    public static void showErrorDialog(final Activity activity, boolean reportable, final String message, final int errorCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null);
        if (reportable) {
            builder.setNeutralButton(R.string.setting_feedback_title, (dialog, which) ->
                    ScreenUtils.sendReport(activity, reportText(message, errorCode), reportSubject(activity, errorCode)));
        }
        builder.show();
    }

    public static void showFileNotFoundDialog(Activity activity, boolean reportable, String message, int errorCode) {
        showErrorDialog(activity, reportable, message, errorCode);
    }

    public static void showFeedbackMessage(Activity activity, boolean reportable, String message, int errorCode) {
        showErrorDialog(activity, reportable, message, errorCode);
    }

    /**
     * Shows the save-failed dialog at once and returns it. Its two buttons carry the ids btn_retry
     * (save again) and btn_retry_choose (back to choose another size) for the listener.
     */
    public static Dialog createSaveFailedDialog(Activity activity, int errorCode, final View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(reportText(activity.getString(R.string.video_convert_failed_hint2), errorCode))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, which) -> listener.onClick(((AlertDialog) d).getButton(which)))
                .setNegativeButton(R.string.cancel, (d, which) -> listener.onClick(((AlertDialog) d).getButton(which)))
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setId(R.id.btn_retry);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setId(R.id.btn_retry_choose);
        return dialog;
    }

    /**
     * The no-space notice of a save, with the space it needs in megabytes.
     */
    public static void showTimeMessage(Activity activity, long neededMb) {
        Toast.makeText(activity, activity.getString(R.string.sd_card_full_tip) + " (" + neededMb + " MB)",
                Toast.LENGTH_SHORT).show();
    }

    public static void sendFeedback(Activity activity) {
        sendFeedback(activity, "", null);
    }

    /**
     * Opens a feedback mail with text; a null subject takes the feedback subject.
     */
    public static void sendFeedback(Activity activity, String text, String subject) {
        ScreenUtils.sendFeedbackEmail(activity, text,
                subject != null ? subject : activity.getString(R.string.feedback_subject));
    }

    /**
     * The app's own rate-us dialog.
     */
    public static void showRatePrompt(FragmentActivity activity) {
        try {
            new RateUsDialogFragment().show(activity.getSupportFragmentManager(), "RateUsFragment");
        } catch (IllegalStateException e) {
            LogUtils.e("FeedbackUtils", "show rate dialog failed: " + e);
        }
    }

    /**
     * Puts the tags on the clipboard and shows them with a copy-and-share button and a history
     * button; a tap on the tags or on a button goes to the listener (ids tags_layout,
     * tags_dlg_copyshare_btn and tags_dlg_history_btn).
     */
    public static void copyTags(Activity activity, final View.OnClickListener listener, String tags) {
        if (!TextUtils.isEmpty(tags)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("tags", tags));
        }
        TextView tagsView = new TextView(activity);
        tagsView.setId(R.id.tags_layout);
        tagsView.setText(tags);
        int padding = ScreenUtils.dpToPx(activity, 20.0f);
        tagsView.setPadding(padding, padding, padding, 0);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(tagsView)
                .setPositiveButton(R.string.instagram, null)
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.tags_history, null)
                .show();
        Button shareButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        shareButton.setId(R.id.tags_dlg_copyshare_btn);
        Button historyButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        historyButton.setId(R.id.tags_dlg_history_btn);
        View.OnClickListener forward = v -> {
            dialog.dismiss();
            listener.onClick(v);
        };
        shareButton.setOnClickListener(forward);
        historyButton.setOnClickListener(forward);
        tagsView.setOnClickListener(forward);
    }
}
