/*
 * Plain holders that cache a setting row's child views, so SettingAdapter can store one as the row
 * view's tag and skip findViewById when that view is recycled. Each holder matches one view type's
 * layout; a field stays null when the layout lacks its id, which is why the adapter null-checks
 * most of them.
 */
package com.jalralin.instashot.adapter;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.jalralin.instashot.widget.SwitchCompatFix;

public final class ViewHolders
{
    public static final class HeaderHolder
    {
        public TextView titleView;
    }

    public static final class TitleDividerHolder
    {
        public TextView titleView;
        public View dividerView;
    }

    public static final class TitleDescDividerHolder
    {
        public TextView titleView;
        public TextView descView;
        public View dividerView;
    }

    public static final class TitleDescHolder
    {
        public TextView titleView;
        public TextView descView;
        public View dividerView;
    }

    public static final class SwitchHolder
    {
        public TextView titleView;
        public TextView descView;
        public SwitchCompatFix switchView;
    }

    public static final class ButtonHolder
    {
        public AppCompatButton buyButton;
    }
}
