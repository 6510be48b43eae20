/*
 * Shows aspect-ratio choices in three layouts, chosen by RatioItem.getItemType, and highlights
 * rows by ratio value instead of by position. convert compares each item's ratio with
 * selectedRatio. It then sets the selected state, a white or grey tint, and the view size from the
 * item's width and height. setSelectedRatio changes the value and rebinds all rows. No background
 * resource is set in convert, so each layout keeps its own.
 */
package com.jalralin.instashot.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.ViewUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

import java.util.List;

public class VideoRatioAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Starts at 1, so an item whose ratio is exactly 1 shows as selected before any call.
     */
    private float selectedRatio = 1;

    public VideoRatioAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_ratio_text_layout);
        addItemType(2, R.layout.item_ratio_image_layout);
        addItemType(3, R.layout.item_ratio_image_text_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        RatioItem ratioItem = (RatioItem) item;
        // Float.compare needs exact equality. A selected ratio of 16/9f matches only an item
        // holding that same float, not one holding 1.777f. Every item with an equal ratio is
        // highlighted.
        boolean isSelect = Float.compare(ratioItem.getRatio(), selectedRatio) == 0;
        switch (ratioItem.getItemType()) {
            case 1:
                TextView textView = helper.getView(R.id.ratio_text);
                textView.setText(ratioItem.getLabel());
                textView.setSelected(isSelect);
                textView.setTextColor(Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                ViewGroup.LayoutParams textParams = textView.getLayoutParams();
                textParams.width = ratioItem.getWidth();
                textParams.height = ratioItem.getHeight();
                textView.setLayoutParams(textParams);
                break;
            case 2:
                ImageView imageView = helper.getView(R.id.ratio_imageView);
                imageView.setImageResource(ratioItem.getIconRes());
                // The same test as isSelect, evaluated again.
                imageView.setSelected(Float.compare(ratioItem.getRatio(), selectedRatio) == 0);
                ViewUtils.setColorFilter(imageView, Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                imageParams.width = ratioItem.getWidth();
                imageParams.height = ratioItem.getHeight();
                imageView.setLayoutParams(imageParams);
                break;
            case 3:
                TextView itemRatioText = helper.getView(R.id.ratio_text);
                View itemRatio = helper.getView(R.id.item_ratio_layout);
                ImageView itemRatioImageView = helper.getView(R.id.ratio_imageView);
                itemRatioText.setText(ratioItem.getLabel());
                itemRatioText.setTextColor(Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                itemRatioImageView.setImageResource(ratioItem.getIconRes());
                ViewUtils.setColorFilter(itemRatioImageView, Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                itemRatio.setSelected(isSelect);
                // The combined layout carries the selection and the size on item_ratio_layout; the
                // text and icon are only tinted.
                ViewGroup.LayoutParams ratioParams = itemRatio.getLayoutParams();
                ratioParams.width = ratioItem.getWidth();
                ratioParams.height = ratioItem.getHeight();
                itemRatio.setLayoutParams(ratioParams);
                break;
            default:
                break;
        }
    }

    public final void setSelectedRatio(float selectedRatio) {
        this.selectedRatio = selectedRatio;
        // Rebinds everything, since any row's highlight may change with the new value.
        notifyDataSetChanged();
    }
}
