/*
 * Binds the video tools menu. Each MenuItem fills a MenuViewHolder's icon, text and new-mark, may
 * force a shared button width, and styles its icon and text by menu type. MenuViewHolder gets its
 * icon and text fields through ButterKnife. It wraps the base setters so that calls chain with
 * MenuViewHolder as the return type.
 */
package com.jalralin.instashot.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalralin.appconfig.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

import java.util.List;

public class VideoToolsMenuAdapter extends BaseQuickAdapter<MenuItem, VideoToolsMenuAdapter.MenuViewHolder> {
    /**
     * -1 keeps the layout's own width. Any other value is applied to btn_menu_item on each bind.
     */
    private int itemWidth = -1;

    public VideoToolsMenuAdapter(List data) {
        super(R.layout.item_video_menu_layout, data);
    }

    @Override
    protected void convert(MenuViewHolder helper, MenuItem item) {
        MenuViewHolder holder = (MenuViewHolder) helper;
        MenuItem menuItem = (MenuItem) item;
        holder.setImageResourceChain(R.id.icon_video_menu, menuItem.getIconRes())
                .setTextChain(R.id.text_video_menu, menuItem.getTextRes())
                .setGone(R.id.new_mark_filter, menuItem.isShowNewMark());
        if (itemWidth != -1) {
            int width = itemWidth;
            View view = holder.getView(R.id.btn_menu_item);
            if (view != null) {
                view.getLayoutParams().width = width;
            }
        }
        // Type 19 keeps its icon's own colors, and every other type is tinted white. The else
        // branch clears any filter left on a recycled view; both branches are skipped when icon is
        // null.
        if (menuItem.getType() != 19
                && holder.icon != null) {
            holder.icon.setColorFilter(Color.WHITE);
        } else if (holder.icon != null) {
            holder.icon.clearColorFilter();
        }
        // Type 21 gets the accent text style and all other types get the default. The style is set
        // on every bind so a recycled view does not keep the wrong one.
        if (menuItem.getType() == 21) {
            ScreenUtils.applyAccentStyle(holder.text, mContext);
        } else {
            ScreenUtils.applyDefaultStyle(holder.text, mContext);
        }
    }

    /**
     * Does not notify the adapter, so the new width only reaches rows bound afterwards.
     */
    public final void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public class MenuViewHolder extends BaseViewHolder {
        @BindView(R.id.icon_video_menu)
        ImageView icon;
        @BindView(R.id.text_video_menu)
        TextView text;

        /**
         * Routes through setImageResourceChain, which calls the base version directly, so the
         * override does not recurse. setText works the same way.
         */
        @Override
        public BaseViewHolder setImageResource(int viewId, int imageResId) {
            return setImageResourceChain(viewId, imageResId);
        }

        @Override
        public BaseViewHolder setText(int viewId, int strId) {
            return setTextChain(viewId, strId);
        }

        public MenuViewHolder(View view) {
            super(view);
            // Fills icon and text from the view. Without this call both stay null, and convert
            // skips the icon tint.
            ButterKnife.bind(this, view);
        }

        public final MenuViewHolder setImageResourceChain(int viewId, int imageResId) {
            super.setImageResource(viewId, imageResId);
            return this;
        }

        public final MenuViewHolder setTextChain(int viewId, int strId) {
            super.setText(viewId, strId);
            return this;
        }
    }
}
