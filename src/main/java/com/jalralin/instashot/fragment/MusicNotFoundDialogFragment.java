/*
 * Dialog with a single keep button, built from the music-not-found layout. onCreateView inflates
 * the layout, and onViewCreated styles the button and wires it to a listener that only dismisses
 * the dialog.
 */
package com.jalralin.instashot.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.video.nin.cut.face.R;

public class MusicNotFoundDialogFragment extends BaseDialogFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_not_find_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv = view.findViewById(R.id.keep_btn);

        // The button gets the shared text style before its listener is set.
        ScreenUtils.applyTextStyle(tv, context);
        tv.setOnClickListener(new MusicNotFoundKeepClickListener(this));
    }

    /**
     * Only delegates to the superclass, so cancelling runs no extra action.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
