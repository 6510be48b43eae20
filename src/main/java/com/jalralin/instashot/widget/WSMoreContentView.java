/*
 * Inflates R.layout.ws_more_content_view into this view and, outside the layout editor preview,
 * wires three options. Each option is a layout view plus a frame view. Both get the same Integer
 * tag, taken from the inherited tagIndex, which advances once per option. Both use this view as
 * their click listener and both join clickViews, so a click on either view of a pair carries the
 * same tag. The recent image is looked up as a CircleView.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.video.nin.cut.face.R;

public class WSMoreContentView extends FloatingActionContentView {
    private View takeVideoLayout;
    private View takePhotoLayout;
    private View useRecentLayout;
    private CircleView recentImageView;

    public WSMoreContentView(Context context) {
        super(context);
        initViews(context);
    }

    public WSMoreContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.ws_more_content_view, this);
        // In edit mode the views are inflated but not wired.
        if (!isInEditMode()) {
            this.takeVideoLayout = findViewById(R.id.ws_more_take_video_layout);
            this.takeVideoLayout.setTag(Integer.valueOf(this.tagIndex++));
            this.takeVideoLayout.setOnClickListener(this);
            View takeVideoFrame = findViewById(R.id.select_take_video_frame_layout);
            takeVideoFrame.setOnClickListener(this);
            // Copying the tag makes the frame report the same option as its layout.
            takeVideoFrame.setTag(this.takeVideoLayout.getTag());
            this.clickViews.add(this.takeVideoLayout);
            this.clickViews.add(takeVideoFrame);
            this.takePhotoLayout = findViewById(R.id.ws_more_take_photo_layout);
            this.takePhotoLayout.setTag(Integer.valueOf(this.tagIndex++));
            this.takePhotoLayout.setOnClickListener(this);
            View takePhotoFrame = findViewById(R.id.select_take_photo_frame_layout);
            takePhotoFrame.setOnClickListener(this);
            takePhotoFrame.setTag(this.takePhotoLayout.getTag());
            this.clickViews.add(this.takePhotoLayout);
            this.clickViews.add(takePhotoFrame);
            this.useRecentLayout = findViewById(R.id.ws_more_use_recent_layout);
            this.useRecentLayout.setTag(Integer.valueOf(this.tagIndex++));
            this.useRecentLayout.setOnClickListener(this);
            View useRecentFrame = findViewById(R.id.select_use_recent_frame_layout);
            useRecentFrame.setOnClickListener(this);
            useRecentFrame.setTag(this.useRecentLayout.getTag());
            this.clickViews.add(this.useRecentLayout);
            this.clickViews.add(useRecentFrame);
            this.recentImageView = (CircleView) findViewById(R.id.ws_more_use_recent_img);
        }
    }
}
