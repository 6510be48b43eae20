package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.video.nin.cut.face.R;

/**
 * The cancel fragment if the user wants to discard or save the editing on the video clip
 */
public class CancelVideoEditFragment extends BaseFragment {

    /**
     * The click listener of the keep and discard buttons
     */
    private final View.OnClickListener clickListener = new ResultPageClickListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_cancle_edit_video_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The keep and discard ids must exist in this layout. If findViewById returned null,
        // setOnClickListener below would throw.
        super.onViewCreated(view, savedInstanceState);

        // Get the keep and discard buttons
        View btnKeep = view.findViewById(R.id.keep_btn);
        View btnDiscard = view.findViewById(R.id.discard_btn);
        ScreenUtils.setText((TextView) view.findViewById(R.id.enjoy_using_context_tv), context);


        // Add the listeners for the buttons
        btnKeep.setOnClickListener(clickListener);
        // Both buttons share the single listener instance created with this fragment.
        btnDiscard.setOnClickListener(clickListener);
    }

    @Override
    public final String getLogTag() {
        return "CancelVideoEditFragment";
    }
}
