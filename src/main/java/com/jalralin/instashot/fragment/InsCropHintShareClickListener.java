/*
 * Share-button handler for the Instagram crop hint. It reads the Uri, path and MIME type that
 * InsCropHintFragment.show() stored in the arguments. If all three are usable, it records the hint
 * as shown, hands the Uri to ScreenUtils.shareToInstagram and closes the dialog.
 */
package com.jalralin.instashot.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;

final class InsCropHintShareClickListener implements View.OnClickListener {

    final InsCropHintFragment fragment;

    InsCropHintShareClickListener(InsCropHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each value falls back to null when the fragment has no arguments.
        Uri uri = this.fragment.getArguments() != null ? (Uri) this.fragment.getArguments().getParcelable("Key.Share.To.Instagram.Uri") : null;
        String path = this.fragment.getArguments() != null ? this.fragment.getArguments().getString("Key.Share.To.Instagram.Path") : null;
        String mimeType = this.fragment.getArguments() != null ? this.fragment.getArguments().getString("Key.File.Mime.Type") : null;

        // If the path fails FileSizeUtils.isValidFile, or the MIME type or Uri is null, nothing
        // happens and the dialog stays open.
        if (FileSizeUtils.isValidFile(path) && mimeType != null && uri != null) {
            PreferenceUtils.setInsCropHintShown(this.fragment.context);
            if (TextUtils.equals(mimeType, "video/mp4")) {
                ScreenUtils.shareToInstagram(this.fragment.activity, uri, "video/mp4");
            } else {
                ScreenUtils.shareToInstagram(this.fragment.activity, uri, "image/*");
            }
            this.fragment.dismissDialog();
        }
    }
}
