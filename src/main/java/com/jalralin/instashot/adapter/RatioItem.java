/*
 * Describes the aspect-ratio choices: createRatioItems builds them in display order, each with a
 * ratio, a localized label, a preview box size in pixels and an item type for a multi-type
 * adapter. ratioToLabel and indexOfRatio map a float ratio back to a text label or a list index.
 * Both compare within 0.001, so ratios rebuilt through floating-point arithmetic still match.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

public final class RatioItem implements MultiItemEntity
{
    /**
     * 1 for items without an icon, 3 for items that also set iconRes; icon-less items keep iconRes
     * at 0.
     */
    private int itemType;
    private int iconRes;
    private float ratio; // width divided by height
    private String label;
    /**
     * width and height are pixel sizes from dp values picked to roughly follow the ratio, e.g. 51
     * by 64 dp gives about 0.797 for 4:5, and 70 by 40 gives 1.75 for 16:9.
     */
    private int width;
    private int height;

    public final int getIconRes()
    {
        return iconRes;
    }

    public final float getRatio()
    {
        return ratio;
    }

    public final String getLabel()
    {
        return label;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    @Override
    public final int getItemType()
    {
        return itemType;
    }

    public static List<RatioItem> createRatioItems(Context context)
    {
        List<RatioItem> items = new ArrayList<>();

        //最佳比例
        RatioItem item0 = new RatioItem();
        item0.itemType = 1;
        // -1 is not a real width-to-height ratio: ratioToLabel gives an empty label for it, and
        // indexOfRatio finds this item only when asked for -1.
        item0.ratio = -1.0f;
        item0.label = context.getResources().getString(R.string.fit_original);
        item0.width = DimensionUtils.dpToPx(context, 60.0F);
        item0.height = DimensionUtils.dpToPx(context, 60.0F);
        items.add(item0);


        RatioItem item1 = new RatioItem();
        item1.itemType = 3;
        item1.ratio = 1.0f;
        item1.iconRes = R.drawable.icon_ratio_instagram;
        item1.label = context.getResources().getString(R.string.crop_1_1);
        item1.width = DimensionUtils.dpToPx(context, 60.0F);
        item1.height = DimensionUtils.dpToPx(context, 60.0F);
        items.add(item1);

        RatioItem item2 = new RatioItem();
        item2.itemType = 3;
        item2.ratio = 0.8f;
        item2.iconRes = R.drawable.icon_ratio_instagram;
        item2.label = context.getResources().getString(R.string.crop_4_5);
        item2.width = DimensionUtils.dpToPx(context, 51.0F);
        item2.height = DimensionUtils.dpToPx(context, 64.0F);
        items.add(item2);

        RatioItem item3 = new RatioItem();
        item3.itemType = 3;
        // The .0f makes this float division: 16 / 9.0f is about 1.778, while 16 / 9 in int
        // arithmetic would be 1.
        item3.ratio = 16 / 9.0f;
        item3.iconRes = R.drawable.icon_ratio_youtube;
        item3.label = context.getResources().getString(R.string.crop_16_9);
        item3.width = DimensionUtils.dpToPx(context, 70.0F);
        item3.height = DimensionUtils.dpToPx(context, 40.0F);
        items.add(item3);


        RatioItem item4 = new RatioItem();
        item4.itemType = 3;
        item4.ratio = 9 / 16.0f;
        item4.iconRes = R.drawable.icon_ratio_musiclly;
        item4.label = context.getResources().getString(R.string.crop_9_16);
        item4.width = DimensionUtils.dpToPx(context, 43.0F);
        item4.height = DimensionUtils.dpToPx(context, 75.0F);
        items.add(item4);

        RatioItem item5 = new RatioItem();
        item5.itemType = 1;
        item5.ratio = 3 / 4.0f;
        item5.label = context.getResources().getString(R.string.crop_3_4);
        item5.width = DimensionUtils.dpToPx(context, 45.0F);
        item5.height = DimensionUtils.dpToPx(context, 57.0F);
        items.add(item5);

        RatioItem item6 = new RatioItem();
        item6.itemType = 1;
        item6.ratio = 4 / 3.0f;
        item6.label = context.getResources().getString(R.string.crop_4_3);
        item6.width = DimensionUtils.dpToPx(context, 57.0F);
        item6.height = DimensionUtils.dpToPx(context, 45.0F);
        items.add(item6);

        RatioItem item7 = new RatioItem();
        item7.itemType = 1;
        item7.ratio = 2 / 3.0f;
        item7.label = context.getResources().getString(R.string.crop_2_3);
        item7.width = DimensionUtils.dpToPx(context, 40.0F);
        item7.height = DimensionUtils.dpToPx(context, 60.0F);
        items.add(item7);

        RatioItem item8 = new RatioItem();
        item8.itemType = 1;
        item8.ratio = 3 / 2.0f;
        item8.label = context.getResources().getString(R.string.crop_3_2);
        item8.width = DimensionUtils.dpToPx(context, 60.0F);
        item8.height = DimensionUtils.dpToPx(context, 40.0F);
        items.add(item8);

        RatioItem item9 = new RatioItem();
        item9.itemType = 1;
        item9.ratio = 2 / 1.0f;
        item9.label = context.getResources().getString(R.string.crop_2_1);
        item9.width = DimensionUtils.dpToPx(context, 72.0F);
        item9.height = DimensionUtils.dpToPx(context, 36.0F);
        items.add(item9);

        RatioItem item10 = new RatioItem();
        item10.itemType = 1;
        item10.ratio = 1 / 2.0f;
        item10.label = context.getResources().getString(R.string.crop_1_2);
        item10.width = DimensionUtils.dpToPx(context, 36.0F);
        item10.height = DimensionUtils.dpToPx(context, 72.0F);
        items.add(item10);

        return items;
    }

    /**
     * Returns the W:H text for a known ratio, or an empty string for anything else, including -1.
     */
    public static String ratioToLabel(float ratio)
    {
        // The listed ratios differ from each other by far more than 0.002, so at most one branch
        // can match and the order of the checks does not change the result; for example 1.7778
        // lies within 0.001 of 16/9 and gives 16:9.
        if (Math.abs(ratio - 1.0f) < 0.001f)
        {
            return "1:1";
        } else if (Math.abs(ratio - 0.8f) < 0.001f)
        {
            return "4:5";
        } else if (Math.abs(ratio - 16 / 9.0f) < 0.001f)
        {
            return "16:9";
        } else if (Math.abs(ratio - 9 / 16.0f) < 0.001f)
        {
            return "9:16";
        } else if (Math.abs(ratio - 3 / 4.0f) < 0.001f)
        {
            return "3:4";
        } else if (Math.abs(ratio - 4 / 3.0f) < 0.001f)
        {
            return "4:3";
        } else if (Math.abs(ratio - 2 / 3.0f) < 0.001f)
        {
            return "2:3";
        } else if (Math.abs(ratio - 3 / 2.0f) < 0.001f)
        {
            return "3:2";
        } else if (Math.abs(ratio - 2 / 1.0f) < 0.001f)
        {
            return "2:1";
        } else if (Math.abs(ratio - 1 / 2.0f) < 0.001f)
        {
            return "1:2";
        } else if (Math.abs(ratio - 2.7f) < 0.001f)
        {
            return "820:312";
        } else
        {
            return "";
        }
    }

    /**
     * Scans from the start and returns the index of the first item whose ratio lies within 0.001
     * of the argument.
     */
    public static int indexOfRatio(List<RatioItem> list, float ratio)
    {
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (Math.abs(list.get(i).ratio - ratio) < 0.001f)
                {
                    return i;
                }
            }
        } else
        {
            // -1 comes back only for a null or empty list.
            return -1;
        }

        // A non-empty list with no matching ratio yields 0, the same index a match on the first
        // item gives.
        return 0;
    }
}
