/*
 * Feeds a list view with the gallery's folders. setFolders takes a map from folder path to that
 * folder's files and copies the keys into an indexed list. Each row shows the folder's name, its
 * file count and a thumbnail of its first file, loaded through the shared FolderLoader. Row
 * positions index that key list, so getItem, getFolderItems and getView all resolve a position to
 * the same folder.
 */
package com.jalralin.shotgallery.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.MediaItem;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The folder list of the gallery: each folder's first thumbnail, name and number of files. An
 * item is the folder's full path.
 */
public final class FolderAdapter extends BaseAdapter {
    private final Context context;
    private FolderLoader folderLoader;
    /**
     * Holds the keys of folderMap in the map's sorted order, giving each folder its position until
     * the next setFolders.
     */
    private final List<String> folders = new ArrayList<>();
    private TreeMap<String, List<MediaItem>> folderMap = new TreeMap<>();

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public final void setFolderLoader(FolderLoader folderLoader) {
        this.folderLoader = folderLoader;
    }

    public final void setFolders(TreeMap<String, List<MediaItem>> folderMap) {
        this.folderMap = folderMap;
        // The list is refilled in place so that positions match the new map before the list view
        // is told to redraw.
        folders.clear();
        folders.addAll(folderMap.keySet());
        notifyDataSetChanged();
    }

    public final List<MediaItem> getFolderItems(int position) {
        return folderMap.get(folders.get(position));
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gallery_folder_layout, parent, false);
        }
        List<MediaItem> items = getFolderItems(position);
        ((TextView) view.findViewById(R.id.gallery_folder_name))
                .setText(FileSizeUtils.getFolderName(folders.get(position)));
        ((TextView) view.findViewById(R.id.gallery_folder_count)).setText(String.valueOf(items.size()));
        ImageView cover = view.findViewById(R.id.gallery_folder_cover);
        // The thumbnail is requested only when a loader was set and the folder has at least one
        // file to show.
        if (folderLoader != null && !items.isEmpty()) {
            // Converts 56 dp to pixels, e.g. 168 px at density 3. The size also becomes part of
            // the loader's cache key.
            int size = ScreenUtils.dpToPx(context, 56.0f);
            folderLoader.loadThumbnail(items.get(0).getPath(), cover, size, size);
        }
        return view;
    }
}
