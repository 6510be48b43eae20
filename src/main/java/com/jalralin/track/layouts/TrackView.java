/*
 * A plain RecyclerView subclass that adds no behaviour. Its three constructors match the
 * platform's, so it can be built in code or inflated from layout XML.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TrackView extends RecyclerView {
    public TrackView(Context context) {
        super(context);
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
