/*
 * Slide-down overlay listing media folders; picks and outside touches close it and are reported
 * through FolderSelectListener. show and hide animate translationY between -offsetHeight and 0
 * over 300 ms. expanded holds the requested state while showing and hiding track running
 * animations via the animator callbacks. setFolderLoader must come before showFolders, which hands
 * the loader to a new FolderAdapter.
 */
package com.jalralin.shotgallery.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.common.FolderAdapter;
import com.jalralin.shotgallery.common.FolderLoader;
import com.video.nin.cut.face.R;

import java.util.List;
import java.util.TreeMap;

public class MediaClassifyListViewLayout extends FrameLayout
        implements Animator.AnimatorListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {
    private View contentView;
    private int offsetHeight;
    private ListView listView;
    private FolderAdapter folderAdapter;
    private FolderSelectListener listener;
    public final void setListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    private FolderLoader folderLoader;

    public final void setFolderLoader(FolderLoader folderLoader) {
        this.folderLoader = folderLoader;
    }
    private boolean expanded;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public MediaClassifyListViewLayout(Context context) {
        this(context, null);
    }

    public MediaClassifyListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts hidden. offsetHeight is screen height minus status bar minus 58dp, e.g. 1920 - 72 -
     * 174 (58dp at density 3) = 1674 px, the distance the panel slides.
     */
    public MediaClassifyListViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setVisible(this, false);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.image_grid_gallery_listview, this, false);
        addView(contentView);
        listView = contentView.findViewById(R.id.photo_list);
        listView.setOnItemClickListener(this);
        contentView.setOnTouchListener(this);
        int size = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext()) - ScreenUtils.dp2px(getContext(), 58F);
        offsetHeight = size;
    }

    public final MediaClassifyListViewLayout showFolders(TreeMap<String, List<MediaItem>> folderMap) {
        folderAdapter = new FolderAdapter(getContext());
        folderAdapter.setFolderLoader(folderLoader);
        folderAdapter.setFolders(folderMap);
        listView.setAdapter(folderAdapter);
        return this;
    }

    /**
     * The hide animation is cancelled before the view is made visible, because ending it sets the
     * view invisible. A running show animation is not restarted, and the listeners removed by hide
     * are reattached.
     */
    public final void show() {
        expanded = true;
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        ViewUtils.setVisible(this, true);
        measure(0, 0);
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "translationY", -offsetHeight, 0.0f).setDuration(300L);
            showAnimator.addListener(this);
        }
        if (!showing) {
            showAnimator.start();
            listView.setOnItemClickListener(this);
            contentView.setOnTouchListener(this);
        }
    }

    /**
     * Clears the listeners so taps during the slide-out do nothing; the listener hears
     * onClassifyHidden only when a hide actually starts.
     */
    public final void hide() {
        expanded = false;
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0.0f, -offsetHeight).setDuration(300L);
            hideAnimator.addListener(this);
        }
        if (!hiding) {
            hideAnimator.start();
            listView.setOnItemClickListener(null);
            contentView.setOnTouchListener(null);
            if (listener != null) {
                listener.onClassifyHidden();
            }
        }
    }

    /**
     * A touch above the list's on-screen top or below its bottom closes the panel and is consumed;
     * touches inside pass through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;

        float y = event.getY();
        int[] locations = new int[2];

        listView.getLocationOnScreen(locations);

        if (y < locations[1] || y > listView.getBottom()) {
            hide();
            consume = true;
        }

        return consume;
    }

    /**
     * Hides first, then reports the folder name from the adapter item's toString and that folder's
     * items.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hide();
        if (listener != null) {
            String name = folderAdapter.getItem(position).toString();
            List<MediaItem> folderItems = folderAdapter.getFolderItems(position);
            listener.onFolderSelected(name, folderItems);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * True only while the matching animator is running; set and cleared in onAnimationStart and
     * onAnimationEnd.
     */
    private boolean hiding;
    private boolean showing;

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == hideAnimator) {
            hiding = true;
        } else {
            showing = true;
        }
    }

    /**
     * The view becomes invisible only once the slide-out finishes, so it stays visible while
     * animating.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == hideAnimator) {
            hiding = false;
            ViewUtils.setVisible(this, false);
        } else {
            showing = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public interface FolderSelectListener {
        void onFolderSelected(String name, List<MediaItem> folderItems);
        void onClassifyHidden();
    }
}
