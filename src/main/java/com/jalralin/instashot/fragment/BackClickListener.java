/*
 * Handles the acknowledgement page's back button by popping the host activity's fragment back
 * stack. Any exception, including a NullPointerException when getActivity() returns null, is
 * printed and swallowed.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class BackClickListener implements View.OnClickListener {

    final AcknowledgeFragment fragment;

    BackClickListener(final AcknowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        try {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
