/*
 * Builds square LinearLayout parameters whose width and height are both 36dp, converted to pixels
 * for the given context's display density.
 */
package com.jalralin.instashot.filter.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.cc.promote.utils.DensityUtils;

public final class ItemLayoutFactory {

    private static int getIconSize(final Context context) {
        return (int) (float) DensityUtils.dp2px(context, 36.0f);
    }

    public static LinearLayout.LayoutParams createLayoutParams(final Context context) {
        return new LinearLayout.LayoutParams(getIconSize(context), getIconSize(context));
    }
}
