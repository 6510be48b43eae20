/*
 * Row holder for one adjust tool: bind sets the icon and the name text from resource ids and lets
 * ScreenUtils adjust the text view, and setColor tints the text and the icon with the same color.
 */
package com.jalralin.instashot.filter.adapter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

public class FilterAdjustToolViewHolder extends BaseViewHolder {
    private ImageView icon;
    private TextView name;

    public FilterAdjustToolViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.adjust_tool_icon);
        name = view.findViewById(R.id.adjust_tool_name);
    }

    public final void bind(int iconRes, int nameRes) {
        icon.setImageResource(iconRes);
        name.setText(name.getContext().getString(nameRes));
        ScreenUtils.adjustTextView(name, name.getContext());
    }

    public final void setColor(int color) {
        name.setTextColor(color);
        // SRC_IN keeps the icon's alpha shape and paints every visible pixel in the given color.
        icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
