/*
 * A horizontal RecyclerView menu of video editing tools. The constructor builds the item list,
 * hands it to a VideoToolsMenuAdapter and sizes items from the screen width. A click listener
 * holding this layout is set on the adapter. The static onMenuItemClick turns a clicked position
 * into a MenuClickEvent posted on the event bus, clearing new-feature marks for two types first.
 * The visibility checks compare the layout manager's last visible position with the adapter's item
 * count.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.event.MenuClickEvent;
import com.jalralin.instashot.adapter.MenuItem;
import com.jalralin.instashot.adapter.VideoToolsMenuAdapter;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.appconfig.AppConfig;
import com.jalralin.utils.EventBusUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

public class VideoToolsMenuLayout extends RecyclerView{
    /**
     * Width in pixels picked for each item in the constructor; the adapter is only told it when
     * the items overflow the screen.
     */
    private int itemWidth;
    VideoToolsMenuAdapter menuAdapter;
    Context mContext;
    private LinearLayoutManager layoutManager;

    /**
     * The event id equals the item type for each listed type and is -1 for any other type, so
     * every non-null item posts exactly one event.
     */
    static void onMenuItemClick(VideoToolsMenuLayout layout, int position) {
        // A position outside the adapter data throws here; a null entry is skipped and posts
        // nothing.
        MenuItem item = layout.menuAdapter.getData().get(position);
        if (item != null) {
            int menuId;
            // Each listed case also writes a tester log line before the event is built.
            switch (item.getType()) {
                case 3:
                    menuId = 3;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891\u6ee4\u955c\u83dc\u5355\u6309\u94ae");
                    break;
                case 6:
                    menuId = 6;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Text\u83dc\u5355\u6309\u94ae");
                    break;
                case 9:
                    menuId = 9;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Crop\u83dc\u5355\u6309\u94ae");
                    break;
                case 10:
                    menuId = 10;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Cut\u83dc\u5355\u6309\u94ae");
                    break;
                case 13:
                    // Type 13 first records in preferences that the music menu was opened, then
                    // drops the item's new badge and redraws only that row so the change shows at
                    // once.
                    PreferenceUtils.markMusicMenuOpened(layout.mContext);
                    item.hideNewBadge();
                    layout.menuAdapter.notifyItemChanged(position);
                    menuId = 13;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891\u97f3\u4e50\u83dc\u5355\u6309\u94ae");
                    break;
                case 15:
                    menuId = 15;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Flip\u83dc\u5355\u6309\u94ae");
                    break;
                case 16:
                    menuId = 16;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Canvas\u83dc\u5355\u6309\u94ae");
                    break;
                case 17:
                    menuId = 17;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Rotate\u83dc\u5355\u6309\u94ae");
                    break;
                case 18:
                    menuId = 18;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891\u53d8\u901f\u83dc\u5355\u6309\u94ae");
                    break;
                case 19:
                    // Type 19 turns off the new_feature_add_emoji preference flag before the event
                    // is posted.
                    PreferenceUtils.getPreferences(layout.getContext()).edit()
                            .putBoolean("new_feature_add_emoji", false).apply();
                    menuId = 19;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Emoji\u83dc\u5355\u6309\u94ae");
                    break;
                case 21:
                    menuId = 21;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891Q&A\u83dc\u5355\u6309\u94ae");
                    break;
                case 22:
                    menuId = 22;
                    LogUtils.log("TesterLog-Video Edit",
                            "\u70b9\u51fb\u89c6\u9891\u97f3\u91cf\u83dc\u5355\u6309\u94ae");
                    break;
                default:
                    menuId = -1;
                    break;
            }
            MenuClickEvent event = new MenuClickEvent(menuId);
            // The event is posted together with the layout's context.
            EventBusUtils.getInstance().post(layout.getContext(), event);
        }
    }

    public VideoToolsMenuLayout(Context context) {
        this(context, null);
    }

    public VideoToolsMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoToolsMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        layoutManager = new LinearLayoutManager(mContext);
        // Items run left to right in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(10, R.drawable.icon_trim, R.string.cut));

        // This item gets a flag that is true only when both preference checks pass.
        items.add(new MenuItem(PreferenceUtils.shouldShowNewBadge(mContext)
                && PreferenceUtils.isMusicMenuNew(mContext)));
        items.add(new MenuItem(22, R.drawable.icon_volume, R.string.volume));
        // The filter item is added only when AppConfig enables filters and the emoji item only on
        // API 19 and up, so the list holds 10 to 12 items.
        if (AppConfig.isFilterEnabled(mContext)) {
            items.add(new MenuItem(3, R.drawable.icon_filter, R.string.filter));
        }
        items.add(new MenuItem(6, R.drawable.ic_text, R.string.text));

        if (Build.VERSION.SDK_INT >= 19) {
            items.add(new MenuItem(19, R.drawable.icon_emoji, R.string.emoji));
        }

        items.add(new MenuItem(18, R.drawable.icon_speed, R.string.speed));
        items.add(new MenuItem(17, R.drawable.icon_rotate, R.string.rotate));
        items.add(new MenuItem(15, R.drawable.icon_flip, R.string.flip));
        items.add(new MenuItem(9, R.drawable.ic_crop, R.string.crop));
        items.add(new MenuItem(16, R.drawable.icon_background, R.string.background));
        items.add(new MenuItem(21, R.drawable.icon_qa, R.string.setting_q_and_a_title));

        menuAdapter = new VideoToolsMenuAdapter(items);
        setAdapter(menuAdapter);
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int size = items.size();
        // 70 dp converted to pixels is the width an item gets when the whole menu fits.
        final int fullItemWidth = ScreenUtils.dpToPx(context, 70.0f);
        // The division is between ints before the float conversion, so this counts whole
        // full-width items: 1080 / 210 gives 5.0, not 5.14.
        float FullItemCalCount = screenWidth / fullItemWidth;
        // Squeeze all items in when they only slightly overflow, otherwise leave half an item visible at the edge
        if (size <= FullItemCalCount) {
            // Everything fits at full width; setItemWidth is not called on this path.
            this.itemWidth = fullItemWidth;
        } else if (((float) size) < FullItemCalCount || ((float) size) > 1.0f + FullItemCalCount) {
            // Reached when size exceeds count plus one: 12 items with a count of 5 on a 1080-px
            // screen give 1080 / 5.5 = 196 after truncation, so five and a half items show.
            this.itemWidth = (int) (((float) screenWidth) / (FullItemCalCount + 0.5f));
            this.menuAdapter.setItemWidth(this.itemWidth);
        } else {
            // Here count < size <= count + 1: a count of 11 with 12 items on a 1440-px screen
            // gives 1440 / 12 = 120 px per item, all on screen.
            this.itemWidth = screenWidth / size;
            this.menuAdapter.setItemWidth(this.itemWidth);
        }
        menuAdapter.setOnItemClickListener(new VideoToolsMenuItemClickListener(this));
    }

    public final int getItemWidth() {
        return this.itemWidth;
    }

    public final boolean isLastItemVisible() {
        // True when any part of the last item is on screen.
        return this.layoutManager.findLastVisibleItemPosition() == this.menuAdapter.getItemCount() - 1;
    }

    public final boolean isLastItemCompletelyVisible() {
        // Stricter than isLastItemVisible: the last item must be shown in full.
        return this.layoutManager.findLastCompletelyVisibleItemPosition() == this.menuAdapter.getItemCount() - 1;
    }
}
