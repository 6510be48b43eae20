/*
 * Dialog that shows a cover image and a confirm and a cancel button, each with its own listener
 * that dismisses the dialog and posts its own EventBus event. onCreateView inflates the layout,
 * and onViewCreated then wires the views, so every lookup finds an inflated view. The cover URL
 * comes in through the fragment arguments.
 */
package com.jalralin.instashot.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.adapter.glide.DrawableImageViewTarget;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.video.nin.cut.face.R;

public class DownloadMusicDialogFragment extends BaseDialogFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_music_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view,savedInstanceState);
    }

    private void initViews(View v, Bundle savedInstance) {
        // getArguments() must not be null here, or this throws NullPointerException; a missing or
        // empty "Key.Album.Cover" value only skips the image load below.
        String iconUrl = getArguments().getString("Key.Album.Cover");
        TextView tv_confirm = v.findViewById(R.id.confirm_btn);
        TextView tv_cancel = v.findViewById(R.id.cancel_btn);
        ImageView iv_icon = v.findViewById(R.id.music_cover);
        ScreenUtils.applyTextStyle(tv_cancel, context);
        ScreenUtils.applyTextStyle(tv_confirm, context);

        //设置图标
        if(!TextUtils.isEmpty(iconUrl)){
            // Glide.with(this) ties the request to this fragment's lifecycle; the image is cached
            // in its source form, center-cropped, and shown without a fade-in.
            Glide.with(this)
                    .load(iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .dontAnimate()
                    .into(new DrawableImageViewTarget(iv_icon));
        }

        // Each listener holds this fragment so it can dismiss the dialog before posting its event.
        tv_confirm.setOnClickListener(new DownloadMusicConfirmClickListener(this));
        tv_cancel.setOnClickListener(new DownloadMusicCancelClickListener(this));
    }

    /**
     * Only delegates to the superclass, so cancelling the dialog posts no event, unlike the two
     * buttons.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
