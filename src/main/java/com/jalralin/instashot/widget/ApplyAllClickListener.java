/*
 * Click handler that closes the apply-to-all popup through its dismiss, which notifies the popup's
 * callback before the window closes.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final
class ApplyAllClickListener implements View.OnClickListener {
    private final ApplyAllPopup popup;

    ApplyAllClickListener(ApplyAllPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismiss();
    }
}
