/*
 * Shows a fixed list of acknowledgements, holding one entry here, and fills each row's title and
 * URL text views from the item.
 */
package com.jalralin.instashot.adapter.commonadapter;

import android.content.Context;

import com.jalralin.instashot.data.Acknowledgement;
import com.jalralin.instashot.adapter.base.XBaseAdapter;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

import java.util.Arrays;

public class AcknowledgeAdapter extends XBaseAdapter {
    public AcknowledgeAdapter(Context context) {
        super(context);
        // Arrays.asList gives a fixed-size list, so adding or removing items through this adapter
        // throws UnsupportedOperationException.
        mData = Arrays.asList(
                new Acknowledgement("FUGUE Music", "https://icons8.com/music/")
        );
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.item_acknowledge_layout;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The cast holds because XBaseAdapter creates every holder as an XBaseViewHolder.
        XBaseViewHolder holder = (XBaseViewHolder) helper;
        Acknowledgement ack = (Acknowledgement) o;
        holder.setText(R.id.titleTextView, ack.title);
        holder.setText(R.id.urlTextView, ack.url);
    }
}
