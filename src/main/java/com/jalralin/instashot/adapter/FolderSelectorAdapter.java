/*
 * Adapter of File entries for the folder picker. Each row uses item_folder_layout and shows only
 * the last path segment, from getName, while the full path stays in the data item.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.jalralin.instashot.adapter.base.XBaseAdapter;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.video.nin.cut.face.R;

import java.io.File;

/**
 * The folders of the folder picker, one row each, showing the folder's name.
 */
public final class FolderSelectorAdapter extends XBaseAdapter<File> {
    public FolderSelectorAdapter(Context context) {
        super(context);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.item_folder_layout;
    }

    @Override
    protected void convert(XBaseViewHolder helper, File folder) {
        helper.setText(R.id.folder_text, folder.getName());
    }
}
