/*
 * Model of the crop-ratio entries. createCropItems builds the fixed list. create turns dp sizes
 * into pixels and the label resource into text. getRatio reduces each entry to width / height,
 * which indexOf matches against a stored ratio to find the row to select. The item type groups
 * rows for the multi-type list: 2 is the free crop, 3 marks entries with a platform icon, and 1
 * marks text-only entries.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One crop-ratio choice for the crop picker. ratioX:ratioY is the ratio kept by the crop window;
 * 0:0 is the free crop (its CropProperty ratio is -1).
 */
public final class CropItem implements MultiItemEntity
{
    /**
     * Row type read through MultiItemEntity: 2, 3 or 1 as set in createCropItems.
     */
    private int itemType;
    private int iconRes;
    private String label;
    private int ratioX;
    private int ratioY;
    /**
     * Width and height in pixels of the shape drawn in the row, already converted from dp.
     */
    private int width;
    private int height;

    public final int getIconRes()
    {
        return iconRes;
    }

    public final String getLabel()
    {
        return label;
    }

    public final int getRatioX()
    {
        return ratioX;
    }

    public final int getRatioY()
    {
        return ratioY;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    /** Width of the row in the list, used to center it. */
    public final int getItemWidth()
    {
        // Returns the same value as getWidth.
        return width;
    }

    @Override
    public final int getItemType()
    {
        return itemType;
    }

    /** Width / height, or -1 for the free crop. */
    public final float getRatio()
    {
        // The cast keeps the division in floating point: 16:9 gives 1.777…, whereas integer
        // division would give 1; 0:0 gives -1.
        return ratioX <= 0 || ratioY <= 0 ? -1.0f : ratioX / (float) ratioY;
    }

    private static CropItem create(Context context, int itemType, int iconRes, int labelRes, int ratioX,
                                   int ratioY, float widthDp, float heightDp)
    {
        CropItem item = new CropItem();
        item.itemType = itemType;
        item.iconRes = iconRes;
        // A label id of 0 means no label, so the free crop gets an empty string.
        item.label = labelRes != 0 ? context.getResources().getString(labelRes) : "";
        item.ratioX = ratioX;
        item.ratioY = ratioY;
        // Converts dp to pixels at the context's density; at density 2, 60dp becomes 120px.
        item.width = DimensionUtils.dpToPx(context, widthDp);
        item.height = DimensionUtils.dpToPx(context, heightDp);
        return item;
    }

    /** Builds the picker list; the free crop comes first. */
    public static List<CropItem> createCropItems(Context context)
    {
        List<CropItem> items = new ArrayList<>();
        // The free crop is added first so that it sits at index 0, the fallback that indexOf
        // returns.
        items.add(create(context, 2, R.drawable.ic_crop, 0, 0, 0, 60.0F, 60.0F));
        items.add(create(context, 3, R.drawable.icon_ratio_instagram, R.string.crop_1_1, 1, 1, 60.0F, 60.0F));
        items.add(create(context, 3, R.drawable.icon_ratio_instagram, R.string.crop_4_5, 4, 5, 51.0F, 64.0F));
        items.add(create(context, 3, R.drawable.icon_ratio_youtube, R.string.crop_16_9, 16, 9, 70.0F, 40.0F));
        items.add(create(context, 3, R.drawable.icon_ratio_musiclly, R.string.crop_9_16, 9, 16, 43.0F, 75.0F));
        items.add(create(context, 1, 0, R.string.crop_3_4, 3, 4, 45.0F, 57.0F));
        items.add(create(context, 1, 0, R.string.crop_4_3, 4, 3, 57.0F, 45.0F));
        items.add(create(context, 1, 0, R.string.crop_2_3, 2, 3, 40.0F, 60.0F));
        items.add(create(context, 1, 0, R.string.crop_3_2, 3, 2, 60.0F, 40.0F));
        items.add(create(context, 1, 0, R.string.crop_2_1, 2, 1, 72.0F, 36.0F));
        items.add(create(context, 1, 0, R.string.crop_1_2, 1, 2, 36.0F, 72.0F));
        return items;
    }

    /** Index of the first entry whose ratio is within 0.001 of the given one, else 0 (free crop). */
    public static int indexOf(List<CropItem> list, float ratio)
    {
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                // Float ratios need a tolerance rather than ==; 4/5 gives 0.8, and a stored -1
                // matches the free crop.
                if (Math.abs(list.get(i).getRatio() - ratio) < 0.001f)
                {
                    return i;
                }
            }
        }
        // A null list or a ratio with no match both fall back to the free crop.
        return 0;
    }
}
