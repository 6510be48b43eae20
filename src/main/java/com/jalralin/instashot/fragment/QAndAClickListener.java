/*
 * Click handler that asks its QAndAFragment to start an activity, passing the QAndAFragment class;
 * the clicked view is ignored.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class QAndAClickListener implements View.OnClickListener {

    private final QAndAFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(QAndAFragment.class);
    }

    QAndAClickListener(QAndAFragment fragment) {
        this.fragment = fragment;
    }
}
