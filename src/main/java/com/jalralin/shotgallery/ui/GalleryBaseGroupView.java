package com.jalralin.shotgallery.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.instashot.callback.GalleryCallback;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.common.FolderLoader;
import com.jalralin.shotgallery.common.GalleryAdapter;
import com.jalralin.shotgallery.loader.GalleryGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the gallery views. It inflates the layout that applyTheme names into itself and hands it
 * to initViews; on every resume it reads the device's files by folder in the background and shows
 * them, then drops the picks whose files have gone.
 */
public abstract class GalleryBaseGroupView extends FrameLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected int styleResId;
    protected View categoryButton;
    protected TextView titleView;
    protected ImageView classifyIcon;
    protected View shoppingCartView;
    protected FolderLoader folderLoader;
    protected GalleryAdapter galleryAdapter;
    protected GalleryCallback galleryListener;
    protected String mimeType;
    protected String recentFolderName = "/Recent";
    /** The picked files, in the order they were picked. */
    protected final List<MediaItem> selectedItems = new ArrayList<>();
    /** The picked files of each folder, by folder path. */
    protected final Map<String, List<MediaItem>> selectedFolderItems = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public GalleryBaseGroupView(Context context) {
        this(context, null);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        applyTheme();
        View view = LayoutInflater.from(context).inflate(styleResId, this, true);
        initViews(view);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        mimeType = GalleryGlobals.GalleryFlags.videoMode ? "video/*" : "image/*";
        folderLoader = FolderLoader.getInstance();
    }

    public final void setGalleryCallback(GalleryCallback callback) {
        this.galleryListener = callback;
    }

    public void onResume() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TreeMap<String, List<MediaItem>> folders = folderLoader.loadFolders(recentFolderName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            showVideoFolders(folders);
                            removeMissingItems();
                        }
                    }
                });
            }
        }, "GalleryLoader").start();
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    /**
     * True when the view used the back press itself.
     */
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Sets styleResId to the layout of the view.
     */
    protected abstract void applyTheme();

    protected abstract void initViews(View view);

    protected abstract void showFolder(String folder, List<MediaItem> allMediaItem);

    public abstract void showVideoFolders(TreeMap<String, List<MediaItem>> folderMap);

    abstract void removeMissingItems();
}
