/*
 * Cancel-button handler that closes the Instagram crop hint dialog through the fragment's
 * dismissDialog().
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class InsCropHintCancelClickListener implements View.OnClickListener {

    final InsCropHintFragment fragment;

    InsCropHintCancelClickListener(InsCropHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismissDialog();
    }
}
