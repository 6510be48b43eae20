/*
 * Backs the grid of one folder. setFolder hands it the folder path and its files. getView sizes
 * each cell as a square from the screen width and asks the shared FolderLoader for the cell's
 * thumbnail. Clicks go to a listener along with the cell's position. The adapter also keeps this
 * folder's picks, which getView turns into each cell's checked state; setFolder leaves the picks
 * untouched.
 */
package com.jalralin.shotgallery.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.ui.GalleryImageView;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of one folder's files, as square thumbnails in numColumns columns; picked files are
 * shown checked.
 */
public final class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final FolderLoader folderLoader;
    private final int numColumns;
    private String folder;
    /**
     * Null until setFolder is called; getMediaCount and findMediaItem treat that as an empty
     * folder.
     */
    private List<MediaItem> mediaItems;
    /**
     * Holds the picks in the order they were toggled on; toggling an item off removes it from the
     * list.
     */
    private final List<MediaItem> selectedItems = new ArrayList<>();
    private OnThumbnailClickListener thumbnailClickListener;

    public GalleryAdapter(Context context, FolderLoader folderLoader, int numColumns) {
        this.context = context;
        this.folderLoader = folderLoader;
        this.numColumns = numColumns;
    }

    public final void setOnThumbnailClickListener(OnThumbnailClickListener listener) {
        this.thumbnailClickListener = listener;
    }

    public final void setFolder(String folder, List<MediaItem> mediaItems) {
        this.folder = folder;
        this.mediaItems = mediaItems;
    }

    public final String getFolder() {
        return folder;
    }

    public final List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public final int getMediaCount() {
        return mediaItems != null ? mediaItems.size() : 0;
    }

    /**
     * Unlike findMediaItem, this throws for a position outside the list.
     */
    public final MediaItem getMediaItem(int position) {
        return mediaItems.get(position);
    }

    /**
     * The item at position, or null when there is none.
     */
    public final MediaItem findMediaItem(int position) {
        // Example: with 3 files, positions 0 to 2 return an item, while -1 and 3 return null.
        return position >= 0 && position < getMediaCount() ? mediaItems.get(position) : null;
    }

    public final boolean isSelected(int position) {
        MediaItem item = findMediaItem(position);
        return item != null && selectedItems.contains(item);
    }

    public final void toggleSelected(int position) {
        MediaItem item = findMediaItem(position);
        // remove returns false when the item was not picked, and only then is the item added, so a
        // single call flips the state.
        if (item != null && !selectedItems.remove(item)) {
            selectedItems.add(item);
        }
    }

    public final void setUnselected(int position) {
        MediaItem item = findMediaItem(position);
        if (item != null) {
            selectedItems.remove(item);
        }
    }

    public final void removeSelected(String path) {
        selectedItems.remove(new MediaItem(path, 0));
    }

    /**
     * A copy of the picked items of this folder.
     */
    public final List<MediaItem> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    /**
     * Replaces all picks; passing null leaves none.
     */
    public final void setSelectedItems(List<MediaItem> items) {
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return getMediaCount();
    }

    @Override
    public Object getItem(int position) {
        return findMediaItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gallery_image_layout, parent, false);
        }
        // Each cell is as tall as a column is wide, e.g. 1080 px over 4 columns gives 270 px. The
        // same size is requested from the thumbnail loader.
        int size = context.getResources().getDisplayMetrics().widthPixels / numColumns;
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        GalleryImageView imageView = view.findViewById(R.id.gallery_image_view);
        // Set on every bind, because a recycled view still carries the check of its previous
        // position.
        imageView.setChecked(isSelected(position));
        folderLoader.loadThumbnail(getMediaItem(position).getPath(), imageView, size, size);
        // A fresh listener on each bind captures this position, so a reused view reports the right
        // one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thumbnailClickListener != null) {
                    thumbnailClickListener.onThumbnailClick(v, position);
                }
            }
        });
        return view;
    }

    public interface OnThumbnailClickListener {
        void onThumbnailClick(View view, int position);
    }
}
