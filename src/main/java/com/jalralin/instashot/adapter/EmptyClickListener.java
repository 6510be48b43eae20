/*
 * Click listener that ignores every click; SettingAdapter builds one bound to itself in its
 * constructor.
 */
package com.jalralin.instashot.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
    EmptyClickListener(SettingAdapter adapter)
    {
        this.adapter = adapter;
    }

    final SettingAdapter adapter;

    @Override
    public final void onClick(View view)
    {
    }
}
