/*
 * Click handler tied to a dialog owner: it returns to the result page when the activity came from
 * it, otherwise it opens video import in its plain form.
 */
package com.jalralin.instashot;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    final BaseActivityDialogHandler owner;

    PlayPauseClickListener(BaseActivityDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.activity.isFromResultActivity()) {
            owner.activity.returnToResultPage();
        } else {
            owner.activity.showVideoImport();
        }
    }
}
