/*
 * Reacts to any switch toggle by calling notifyDataSetChanged on its SettingAdapter, so every row
 * rebinds and switch rows reread their stored preferences.
 */
package com.jalralin.instashot.adapter;

import android.widget.CompoundButton;

final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener
{
    SwitchChangeListener(SettingAdapter adapter)
    {
        this.adapter = adapter;
    }

    final SettingAdapter adapter;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        adapter.notifyDataSetChanged();
    }
}
