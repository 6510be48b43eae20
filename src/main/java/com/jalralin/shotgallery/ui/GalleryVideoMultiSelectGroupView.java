/*
 * Lets the user pick up to 20 media files (video or image, per mimeType) from device folders into
 * a horizontal, drag-reorderable cart, then commit or discard them as clips. Grid taps go through
 * toggleSelection, which checks the file and flips the grid selection. It records the choice per
 * folder in selectedFolderItems and, for a new pick, asks galleryListener to load it; the host
 * later calls updateItem to attach the loaded MediaClip and clear loadingPending. Clips added in
 * this session sit in ClipManager from beginIndex on, so cart position i is clip beginIndex + i,
 * and restoreState must run before that mapping is used.
 */
package com.jalralin.shotgallery.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.data.ResetMarker;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.adapter.GalleryShopCartAdapter;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.widget.GridViewWithHeaderAndFooter;
import com.jalralin.shotgallery.common.GalleryAdapter;
import com.jalralin.shotgallery.common.ShopCartItem;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.github.clans.fab.FloatingActionButton;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class GalleryVideoMultiSelectGroupView extends GalleryBaseGroupView
        implements MediaClassifyListViewLayout.FolderSelectListener {
    /**
     * Shared clip list, fetched in initAttributes; cart entries map onto its tail starting at
     * beginIndex.
     */
    ClipManager mediaManager;
    /**
     * ClipManager index of the first clip added by this screen, set by restoreState; cart position
     * i corresponds to clip beginIndex + i.
     */
    int beginIndex;
    protected ImageView morePhotosButton;

    private RecyclerView recyclerView;
    private GalleryShopCartAdapter shopCartAdapter;
    private FloatingActionButton confirmButton;

    private TextView hintText;
    /**
     * Time of the last accepted grid tap, used to drop taps that follow within 500 ms.
     */
    private long lastClickTime;
    protected View noVideosHint;

    private MediaClassifyListViewLayout classifyLayout;
    /**
     * Set when a new pick starts and cleared by updateItem, clearLoadingPending or any failure
     * exit; while set, further new picks are refused, so only one item loads at a time.
     */
    private boolean loadingPending;
    /**
     * Grid position of the last new pick, or -1; addCapturedVideo and removeClickedItem read it to
     * find the picked MediaItem.
     */
    private int clickedIndex = -1;

    public GalleryVideoMultiSelectGroupView(Context context) {
        super(context);
    }

    public GalleryVideoMultiSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryVideoMultiSelectGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);
        mediaManager = ClipManager.getInstance(context.getApplicationContext());
    }

    @Override
    protected final void applyTheme() {
        styleResId = R.layout.gallery_video_multi_select_layout;
    }

    @Override
    protected final void initViews(View view) {
        GridViewWithHeaderAndFooter gridView = view.findViewById(R.id.gridView);
        categoryButton = view.findViewById(R.id.btn_gallery_category);
        titleView = view.findViewById(R.id.photo_nav_title);
        morePhotosButton = findViewById(R.id.btn_more_photos);
        classifyIcon = view.findViewById(R.id.btn_photo_classify_icon);
        classifyLayout = view.findViewById(R.id.list_view_layout);
        noVideosHint = view.findViewById(R.id.no_videos_hint);
        ImageView backImageView = findViewById(R.id.icon_back);

        View videoFolder = view.findViewById(R.id.fab_take_video);

        // -1 is the ARGB int 0xFFFFFFFF, so these icons are tinted opaque white.
        classifyIcon.setColorFilter(-1);
        morePhotosButton.setColorFilter(-1);
        backImageView.setColorFilter(-1);

        backImageView.setOnClickListener(this);
        videoFolder.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        morePhotosButton.setOnClickListener(this);

        // Phones get 3 columns and tablets 4; the same count goes to the adapter and the grid so
        // they agree.
        int numColumns = 3;
        if (ScreenUtils.isTablet(getContext())) {
            numColumns = 4;
        }
        galleryAdapter = new GalleryAdapter(getContext(), folderLoader, numColumns);
        // An item not yet in the cart is toggled. One already in the cart opens the preview of its
        // clip at beginIndex + cart index. If that clip is still null (not yet loaded), the tap
        // toggles it off instead. The cell is passed because toggleSelection looks up the check
        // view inside it.
        galleryAdapter.setOnThumbnailClickListener((view1, position) -> {
            MediaItem mediaItem = galleryAdapter.getMediaItem(position);
            int indexInCart = shopCartAdapter.findItemPosition(mediaItem);
            if (indexInCart < 0) {
                toggleSelection(((View) view1.getParent()), position);
            } else {
                MediaClip mediaClip = mediaManager.getClip(indexInCart + beginIndex);
                if (mediaClip == null) {
                    toggleSelection(((View) view1.getParent()), position);
                } else {
                    mediaManager.selectClip(mediaClip);
                    if (galleryListener != null) {
                        galleryListener.showPreviewFragment();
                    }
                }
            }
        });
        gridView.setNumColumns(numColumns);
        // A blank 260dp footer lets the last grid row scroll up past the bottom edge of the grid.
        View footerView = new View(getContext());
        footerView.setLayoutParams(
                new AbsListView.LayoutParams(-1, ScreenUtils.dp2px(getContext(), 260F)));
        gridView.addFooterView(footerView);
        gridView.setAdapter(galleryAdapter);
        gridView.setOnItemClickListener(this);

        shoppingCartView = findViewById(R.id.video_gallery_shopping_cart);
        recyclerView = findViewById(R.id.gallery_recycler_view);
        hintText = findViewById(R.id.gallery_hint_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Needs recyclerView to be found first, since setupAdapter attaches the cart adapter and
        // drag helper to it.
        setupAdapter(selectedItems);

        confirmButton = findViewById(R.id.video_gallery_confirm);
        confirmButton.setOnClickListener(this);
        // Runs last because it reads both shopCartAdapter and confirmButton.
        updateHintText();
    }

    /**
     * Confirm is enabled and clickable only when the cart holds at least one entry; at zero its
     * listener is removed as well. With fewer than 2 entries the hint asks for picks; from 2 on it
     * explains reordering.
     */
    private void updateHintText() {
        int count = shopCartAdapter.getItemCount();
        if (count == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setOnClickListener(null);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setOnClickListener(this);
        }
        String text = count < 2 ?
                getResources().getString(R.string.select_videos_to_edit_hint) :
                getResources().getString(R.string.swap_order_hint);
        hintText.setText(text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleSelection(view, position);
    }

    /**
     * Validates the tapped item, flips its selection and keeps the cart, selectedItems and the
     * per-folder maps in step. Deselecting removes the cart entry here, while selecting only asks
     * the listener to load the item.
     */
    private void toggleSelection(View view, int position) {
        // Positions at or past the media count, such as the footer, are ignored.
        if (position < galleryAdapter.getMediaCount()) {
            long thisClickTime = System.currentTimeMillis();
            // Debounce: taps at 1000 ms and 1400 ms give a gap of 400, so the second is dropped;
            // lastClickTime moves only for accepted taps.
            if (thisClickTime - lastClickTime < 500D) {
                return;
            }
            lastClickTime = thisClickTime;
            // The 20-item limit and the loading lock apply only to new picks; deselecting is
            // always allowed. loadingPending is set before validation, so each failure exit below
            // must clear it.
            if (!galleryAdapter.isSelected(position)) {
                if (getSelectedCount() >= 20) {
                    String message = getResources().getString(R.string.select_videos_limit_hint);
                    ScreenUtils.showToast(getContext(), message);
                    return;
                }
                if (loadingPending) {
                    return;
                }
                loadingPending = true;
            }

            MediaItem clickedItem = galleryAdapter.getMediaItem(position);
            String filePath = clickedItem.getPath();
            // For images, a bounds-only decode reads the header without loading pixels; a failed
            // decode leaves outWidth/outHeight at -1 or outMimeType null.
            if (TextUtils.equals("image/*", mimeType)) {
                boolean valid;
                if (!FileUtils.exists(filePath)) {
                    valid = false;
                } else {
                    // decode only the bounds to check that the image is readable
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    valid = options.outHeight != -1 && options.outWidth != -1 && options.outMimeType != null;
                }
                if (!valid) {
                    String message = getResources().getString(R.string.open_image_failed_hint);
                    ScreenUtils.showToast(getContext(), message);
                    loadingPending = false;
                    return;
                }
            }
            // skip some broken video
            if (TextUtils.equals("video/*", mimeType)) {
                // Videos with no path, an unavailable file or zero duration are rejected.
                if (TextUtils.isEmpty(filePath)
                        || !FileSizeUtils.isAvailable(filePath)
                        || clickedItem.getDuration() == 0) {
                    String message = getResources().getString(R.string.open_video_failed_hint);
                    ScreenUtils.showToast(getContext(), message);
                    loadingPending = false;
                    return;
                }
            }

            // On these exits the lock is cleared only when the item was not selected, i.e. when
            // this tap had set it.
            MediaItem item = galleryAdapter.findMediaItem(position);
            if (item == null) {
                if (!galleryAdapter.isSelected(position)) loadingPending = false;
                return;
            }
            filePath = item.getPath();
            if (!FileSizeUtils.isAvailable(filePath)) {
                if (!galleryAdapter.isSelected(position)) loadingPending = false;
                return;
            }

            // All state changes below run only with a listener present. isSelected(position)
            // reflects the new state from here on.
            if (galleryListener != null) {
                galleryAdapter.toggleSelected(position);
                item.setSelected(!item.isSelected());
                GalleryImageView galleryImageView =
                        view.findViewById(R.id.gallery_image_view);
                if (galleryImageView != null) {
                    galleryImageView.setChecked(!galleryImageView.isChecked());
                }
                galleryAdapter.notifyDataSetChanged();
                String folder = galleryAdapter.getFolder();
                List<MediaItem> allMediaItem = galleryAdapter.getSelectedItems();
                selectedFolderItems.put(folder, allMediaItem);

                // Deselect path: a still-loading entry hands its uri back to the listener and
                // releases the lock, while a loaded entry has its clip removed from ClipManager.
                // Both then leave the grid and cart.
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    int index = shopCartAdapter.findItemPosition(item);
                    if (index == -1) {
                        return;
                    }
                    ShopCartItem cartItem = shopCartAdapter.getItem(index);
                    if (cartItem != null) {
                        if (cartItem.isLoading()) {
                            if (galleryListener != null) {
                                galleryListener.onUriSelected(cartItem.getUri());
                                loadingPending =  false;
                            }
                        } else {
                            mediaManager.removeClip(cartItem.getClip());
                        }
                        unselectItem(cartItem.getMediaItem());
                        shopCartAdapter.remove(index);
                        updateHintText();
                    }
                } else {
                    // Select path: no cart entry is created here. The duration flag is true from
                    // 180000 ms (3 minutes) up, e.g. 200000 gives true and 179999 gives false.
                    selectedItems.add(item);
                    clickedIndex = position;
                    if (galleryListener != null) {
                        Uri uri = ScreenUtils.getUriFromPath(filePath);
                        long duration = clickedItem.getDuration();
                        galleryListener.onGallerySelectChanged(uri, duration >= 180000L);
                        LogUtils.e("GalleryVideoMultiSelectGroupView", "onItemClick: duration"+duration);
                    }
                }
                // Each pick is mirrored under a second key. In the recent folder it is added under
                // its parent directory's absolute path; elsewhere it goes under recentFolderName.
                // Lookups rely on MediaItem equality against an item built from the path.
                if (TextUtils.equals(folder, recentFolderName)) {
                    if (galleryAdapter.isSelected(position)) {
                        File file = new File(filePath);
                        String parentFolder = file.getParentFile().getAbsolutePath();
                        MediaItem newItem = new MediaItem(filePath, 0);
                        if (selectedFolderItems.get(parentFolder) != null) {
                            List<MediaItem> list = selectedFolderItems.get(parentFolder);
                            if (!list.contains(newItem)) {
                                list.add(newItem);
                            }
                        } else {
                            List<MediaItem> mediaItemList = new ArrayList<>();
                            mediaItemList.add(newItem);
                            selectedFolderItems.put(parentFolder, mediaItemList);
                        }
                    } else {
                        removeFromParentFolder(filePath);
                    }
                } else {
                    if (galleryAdapter.isSelected(position)) {
                        String parentFolder = recentFolderName;
                        MediaItem newItem = new MediaItem(filePath, 0);
                        if (selectedFolderItems.get(parentFolder) != null) {
                            List<MediaItem> list = selectedFolderItems.get(parentFolder);
                            if (!list.contains(newItem)) {
                                list.add(newItem);
                            }
                        } else {
                            List<MediaItem> mediaItemList = new ArrayList<>();
                            mediaItemList.add(newItem);
                            selectedFolderItems.put(parentFolder, mediaItemList);
                        }
                    } else {
                        removeFromCurrentFolder(filePath);
                    }
                }
            }
        }
    }

    /**
     * Removes the path's entry from the list stored under recentFolderName; a missing list or
     * entry is a no-op.
     */
    private void removeFromCurrentFolder(String filePath) {
        String folder = recentFolderName;
        if (selectedFolderItems.get(folder) != null) {
            List<MediaItem> list = selectedFolderItems.get(folder);
            MediaItem object = new MediaItem(filePath, 0);
            int index = list.indexOf(object);
            if (index != -1) {
                list.remove(index);
            }
        }
    }

    /**
     * Removes the path's entry from the list keyed by the file's parent directory's absolute path,
     * the same key toggleSelection adds under.
     */
    private void removeFromParentFolder(String filePath) {
        File file = new File(filePath);
        String parentFolder = file.getParentFile().getAbsolutePath();
        if (selectedFolderItems.get(parentFolder) != null) {
            List<MediaItem> list = selectedFolderItems.get(parentFolder);
            int index = list.indexOf(new MediaItem(filePath, 0));
            if (index != -1) {
                list.remove(index);
            }
        }
    }

    /**
     * Lets the host lift the one-at-a-time lock when a load ends without updateItem being called.
     */
    public final void clearLoadingPending() {
        loadingPending = false;
    }

    /**
     * Shows a folder and restores its check marks from selectedFolderItems. For the recent folder
     * with nothing stored, it gathers every stored pick that the recent list also contains, e.g. x
     * picked in folder A and present in recent is checked.
     */
    @Override
    protected final void showFolder(String folder, List<MediaItem> allMediaItem) {
        String rootFolder = FileSizeUtils.getFolderName(folder);
        titleView.setText(rootFolder);
        galleryAdapter.setFolder(folder, allMediaItem);
        List<MediaItem> selectedItem = selectedFolderItems.get(folder);
        if (TextUtils.equals(folder, recentFolderName)
                && selectedItem == null) {
            selectedItem = new ArrayList<>();
            for (List<MediaItem> itemList : selectedFolderItems.values()) {
                for (MediaItem item : itemList) {
                    if (allMediaItem.contains(item)) {
                        selectedItem.add(item);
                    }
                }
            }
        }
        galleryAdapter.setSelectedItems(selectedItem);
        galleryAdapter.notifyDataSetChanged();
    }

    /**
     * Walks backwards from the last clip down to beginIndex so removals do not shift unvisited
     * indices. With beginIndex 2, five clips and clip 4 missing, cart entry 4 - 2 = 2 is removed
     * along with the clip.
     */
    @Override
    final void removeMissingItems() {
        LinkedList<MediaClip> mediaClips = mediaManager.getClips();
        for (int i = mediaClips.size() - 1; i >= beginIndex; i--) {
            MediaClip mediaClip = mediaClips.get(i);
            if (!FileSizeUtils.isAvailable(mediaClip.getFilePath())) {
                shopCartAdapter.remove(i - beginIndex);
                mediaClips.remove(mediaClip);
            }
        }
        shopCartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // At the limit only a toast is shown; otherwise capture is prepared and a
                // ResetMarker is posted on the default EventBus.
                case R.id.fab_take_video: {
                    if (getSelectedCount() >= 20) {
                        String message = getResources().getString(R.string.select_videos_limit_hint);
                        ScreenUtils.showToast(getContext(), message);
                        break;
                    }
                    LogUtils.e("GalleryVideoMultiSelectGroupView", "shot video");
                    AppUtils.prepareVideoShot();
                    ResetMarker resetMarker = new ResetMarker();
                    EventBus.getDefault().post(resetMarker);
                    break;
                }
                // Toggles the folder list; the icon switches to sign_less on show and is switched
                // back in onClassifyHidden.
                case R.id.btn_gallery_category:
                    if (classifyLayout.isExpanded()) {
                        if (classifyLayout != null
                                && classifyLayout.isExpanded()) {
                            classifyLayout.hide();
                        }
                        break;
                    }
                    LogUtils.e("TesterLog-Select Video", "showMediaClassifyDialog");
                    if (classifyLayout != null
                            && !classifyLayout.isExpanded()) {
                        classifyIcon.setImageResource(R.drawable.sign_less);
                        classifyLayout.show();
                    }
                    break;
                // When no overlay consumed the back press, every clip added since beginIndex is
                // dropped before leaving.
                case R.id.icon_back:
                    LogUtils.e("GalleryVideoMultiSelectGroupView", "btn back");
                    if (!handleBackPress()) {
                        if (galleryListener != null) {
                            mediaManager.removeClipsFrom(beginIndex);
                            galleryListener.finishOrReturn();
                        }
                    }
                    break;
                // Commits the clips from beginIndex and reports that start index and the cart size
                // as the imported count.
                case R.id.video_gallery_confirm:
                    if (shopCartAdapter.getItemCount() == 0)
                        break;
                    mediaManager.commitClipsFrom(beginIndex);
                    if (galleryListener != null) {
                        galleryListener.onImportFinished(beginIndex, shopCartAdapter.getItemCount());
                    }
                    break;
                // Unlike the other branches, reaching the limit returns instead of breaking, with
                // the same effect.
                case R.id.btn_more_photos: {
                    if (getSelectedCount() >= 20) {
                        String message = getResources().getString(R.string.select_videos_limit_hint);
                        ScreenUtils.showToast(getContext(), message);
                        return;
                    }
                    if (galleryListener != null) {
                        galleryListener.selectFromGallery();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the folder saved under "RecentVideoFolder" if it still exists, otherwise the first key
     * in the TreeMap's sorted order. A null or empty map only shows the no-videos hint.
     */
    @Override
    public final void showVideoFolders(TreeMap<String, List<MediaItem>> folderMap) {
        if (folderMap != null && !folderMap.isEmpty()) {
            noVideosHint.setVisibility(View.GONE);
            classifyLayout.setFolderLoader(folderLoader);
            classifyLayout.showFolders(folderMap);
            classifyLayout.setListener(this);
            if (folderMap.size() > 0) {
                String lastFolder =
                        PreferenceUtils.getPreferences(getContext()).getString("RecentVideoFolder", null);
                if (TextUtils.isEmpty(lastFolder)
                        || !folderMap.containsKey(lastFolder)) {
                    lastFolder = folderMap.firstKey();
                }
                showFolder(lastFolder, folderMap.get(lastFolder));
            }
            categoryButton.setVisibility(View.VISIBLE);
        } else {
            noVideosHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClassifyHidden() {
        classifyIcon.setImageResource(R.drawable.sign_more);
    }

    /**
     * Saves the current folder's selection before switching, so showFolder can restore it later,
     * and persists the choice for the next showVideoFolders.
     */
    @Override
    public final void onFolderSelected(String videoRootName, List<MediaItem> videoList) {
        LogUtils.e("GalleryVideoMultiSelectGroupView",
                "videoRootName "+videoRootName);
        String currentFolder = galleryAdapter.getFolder();
        if (currentFolder != null) {
            selectedFolderItems.put(currentFolder, galleryAdapter.getSelectedItems());
        }
        classifyIcon.setImageResource(R.drawable.sign_more);
        PreferenceUtils.getPreferences(getContext()).edit()
                .putString("RecentVideoFolder", videoRootName).apply();
        showFolder(videoRootName, videoList);
    }

    /**
     * Counts cart entries, including ones still loading; 0 before the cart adapter exists.
     */
    public final int getSelectedCount() {
        return shopCartAdapter != null ? shopCartAdapter.getItemCount() : 0;
    }

    /**
     * Builds one cart entry per selected item and enables dragging by the thumbnail_item view; the
     * drag, click and child-click listeners call back into this view.
     */
    private void setupAdapter(List<MediaItem> selectedItems) {
        List<ShopCartItem> playItems = new ArrayList<>();
        for (MediaItem item : selectedItems) {
            playItems.add(new ShopCartItem(item));
        }
        shopCartAdapter = new GalleryShopCartAdapter(playItems);

        recyclerView.setAdapter(shopCartAdapter);
        ItemDragAndSwipeCallback swipe = new ItemDragAndSwipeCallback(shopCartAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipe);
        touchHelper.attachToRecyclerView(recyclerView);
        shopCartAdapter.enableDragItem(touchHelper, R.id.thumbnail_item, true);
        shopCartAdapter.setOnItemDragListener(new GalleryItemDragListener(this));
        shopCartAdapter.setOnItemClickListener(new GalleryItemClickListener(this));
        shopCartAdapter.setOnItemChildClickListener(new GalleryItemChildClickListener(this));
    }

    /**
     * Selects the clip at beginIndex + index and shows the preview; nothing is removed.
     */
    final void removeVideoAt(int index) {
        MediaClip mediaClip = mediaManager.getClip(beginIndex + index);
        if (mediaClip != null) {
            mediaManager.selectClip(mediaClip);
            if (galleryListener != null) {
                galleryListener.showPreviewFragment();
            }
        }
    }

    /**
     * Index is a cart position; out-of-range indices are ignored. A loading entry releases its uri
     * and the lock, and a loaded one removes its clip from ClipManager.
     */
    final void removeFromCart(int index) {
        List<ShopCartItem> data = shopCartAdapter.getData();
        if (index < data.size()) {
            ShopCartItem cartItem = data.get(index);
            if (cartItem != null) {
                if (cartItem.isLoading()) {
                    if (galleryListener != null) {
                        galleryListener.onUriSelected(cartItem.getUri());
                        loadingPending = false;
                    }
                } else {
                    mediaManager.removeClip(cartItem.getClip());
                }
                unselectItem(cartItem.getMediaItem());
                shopCartAdapter.remove(index);
                updateHintText();
            }
        }
    }

    /**
     * Clears the grid check via lastIndexOf, then removes the mirror entry, picking the key the
     * same way toggleSelection added it. Returns false, without touching the maps, when the
     * adapter has no item list.
     */
    private boolean unselectItem(MediaItem item) {
        String filePath = item.getPath();
        selectedItems.remove(item);
        List<MediaItem> list = galleryAdapter.getMediaItems();
        if (list == null) {
            return false;
        }
        if (list.contains(item)) {
            int position = list.lastIndexOf(item);
            galleryAdapter.setUnselected(position);
            galleryAdapter.notifyDataSetChanged();
        }
        if (TextUtils.equals(galleryAdapter.getFolder(), recentFolderName)) {
            removeFromParentFolder(filePath);
        } else {
            removeFromCurrentFolder(filePath);
        }
        return true;
    }

    /**
     * Takes a ClipManager index, e.g. beginIndex 3 and index 5 give cart entry 2. It updates the
     * grid and cart but not ClipManager.
     */
    public final void removeItemAt(int index) {
        int cartIndex = index - beginIndex;
        if (cartIndex >= 0
                && cartIndex < shopCartAdapter.getItemCount()) {
            List<ShopCartItem> data = shopCartAdapter.getData();
            if (cartIndex < data.size()) {
                ShopCartItem cartItem = data.get(cartIndex);
                if (cartItem != null) {
                    unselectItem(cartItem.getMediaItem());
                }
            }
            shopCartAdapter.remove(cartIndex);
            updateHintText();
        }
    }

    /**
     * Index is a cart position. Attaches the loaded clip, ends its loading state and scrolls to
     * the last entry. Both paths clear the lock and clickedIndex.
     */
    public final void updateItem(int index, MediaClip mediaClip) {
        ShopCartItem cartItem = shopCartAdapter.getItem(index);
        if (cartItem == null) {
            loadingPending = false;
            clickedIndex = -1;
            return;
        }
        cartItem.setClip(mediaClip);
        cartItem.finishLoading();
        shopCartAdapter.notifyItemChanged(index);
        updateHintText();
        recyclerView.scrollToPosition(shopCartAdapter.getItemCount() - 1);

        loadingPending = false;
        clickedIndex = -1;
    }

    /**
     * Takes a ClipManager index and converts it to a cart position.
     */
    public final void refreshItem(int index) {
        shopCartAdapter.notifyItemChanged(index - beginIndex);
    }

    /**
     * Undoes the grid selection at clickedIndex and removes cart entry fakeIndex; nothing happens
     * when clickedIndex is -1 or its item is gone.
     */
    public final void removeClickedItem(int fakeIndex) {
        if (clickedIndex >= 0) {
            MediaItem item = galleryAdapter.findMediaItem(clickedIndex);
            if (item != null) {
                selectedItems.remove(item);
                galleryAdapter.removeSelected(item.getPath());
                galleryAdapter.setUnselected(clickedIndex);
                galleryAdapter.notifyDataSetChanged();
                shopCartAdapter.remove(fakeIndex);
                updateHintText();
            }
        }
    }

    /**
     * On a fresh start, new clips follow the existing ones, e.g. 4 clips give beginIndex 4. On
     * restore, the saved index is read back and any clips at or after it are dropped.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            beginIndex = mediaManager.getClipCount();
        } else {
            beginIndex = savedInstanceState.getInt("GalleryBeginIndex");
            mediaManager.removeClipsFrom(beginIndex);
        }
    }

    public final void saveState(Bundle outState) {
        outState.putInt("GalleryBeginIndex", beginIndex);
    }

    /**
     * Drops every clip from beginIndex on, keeping only those that existed before this screen.
     */
    public final void syncBeginIndex() {
        mediaManager.removeClipsFrom(beginIndex);
    }

    /**
     * Appends a cart entry for the uri, linked to the grid item at clickedIndex. When there is
     * none, a placeholder MediaItem whose path is videoFolder is used; updateItem later fills the
     * last entry.
     */
    public final void addCapturedVideo(Uri uri, String videoFolder) {
        ShopCartItem cartItem = new ShopCartItem(uri);
        MediaItem mediaItem = null;
        if (clickedIndex >= 0
                && clickedIndex < galleryAdapter.getCount()) {
            mediaItem = galleryAdapter.findMediaItem(clickedIndex);
        }
        if (mediaItem == null) {
            mediaItem = new MediaItem();
            mediaItem.setPath(videoFolder);
        }
        cartItem.setMediaItem(mediaItem);
        shopCartAdapter.addData(cartItem);
    }

    /**
     * An open folder list is closed first; only then does the base class get the press.
     */
    @Override
    public final boolean handleBackPress() {
        boolean result = false;
        if (classifyLayout.isExpanded()) {
            classifyLayout.hide();
            result = true;
        } else if (super.handleBackPress()) {
            result = true;
        }
        return result;
    }
}
