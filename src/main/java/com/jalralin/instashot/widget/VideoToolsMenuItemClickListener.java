/*
 * Forwards a tap on an adapter row to the static VideoToolsMenuLayout.onMenuItemClick with the
 * owning layout and the row position; the adapter and the tapped view are not passed on.
 */
package com.jalralin.instashot.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final
class VideoToolsMenuItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final VideoToolsMenuLayout layout;
    VideoToolsMenuItemClickListener(VideoToolsMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoToolsMenuLayout.onMenuItemClick(this.layout, position);
    }
}
