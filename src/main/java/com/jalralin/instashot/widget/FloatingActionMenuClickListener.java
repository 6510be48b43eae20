/*
 * Closes the floating action menu on any click except one on the add-video button, which leaves
 * the menu open.
 */
package com.jalralin.instashot.widget;

import android.view.View;

import com.video.nin.cut.face.R;

final
class FloatingActionMenuClickListener implements View.OnClickListener {
    final FloatingActionMenu menu;

    FloatingActionMenuClickListener(FloatingActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() != R.id.btn_add_video) {
            this.menu.close();
        }
    }
}
