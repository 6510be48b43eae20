/*
 * Shows crop-ratio choices as text, image, or image-plus-text rows, chosen by
 * CropItem.getItemType. The row whose adapter position equals selectedPosition is highlighted.
 * Each bind gives the row a selector background and sets its selected state. It colors the label
 * and icon white when selected and grey otherwise, and sizes the main view from the item's width
 * and height. setSelectedPosition moves the highlight and rebinds every row.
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

public class VideoCropAdapter extends BaseMultiItemQuickAdapter {

    /**
     * -1 matches no adapter position, so nothing is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public VideoCropAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_ratio_text_layout);
        addItemType(2, R.layout.item_ratio_image_layout);
        addItemType(3, R.layout.item_ratio_image_text_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        CropItem cropItem = (CropItem) item;
        // Selection follows the slot, not the item, so the highlight stays on the same position
        // even if the items there change.
        boolean isSelect = (helper.getAdapterPosition() == selectedPosition);
        switch (cropItem.getItemType()) {
            case 1:
                TextView textView = helper.getView(R.id.ratio_text);
                helper.setBackgroundRes(R.id.ratio_text, R.drawable.bg_item_crop_selector);
                textView.setText(cropItem.getLabel());
                textView.setSelected(isSelect);
                textView.setTextColor(Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                // Width and height are rewritten on every bind, so a recycled view takes this
                // item's size instead of the previous one's.
                ViewGroup.LayoutParams textParams = textView.getLayoutParams();
                textParams.width = cropItem.getWidth();
                textParams.height = cropItem.getHeight();
                textView.setLayoutParams(textParams);
                break;
            case 2:
                ImageView ratioImageView = helper.getView(R.id.ratio_imageView);
                helper.setBackgroundRes(R.id.ratio_imageView, R.drawable.bg_item_crop_selector);
                ratioImageView.setImageResource(cropItem.getIconRes());
                ratioImageView.setSelected(isSelect);
                ViewUtils.setColorFilter(ratioImageView, Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                ViewGroup.LayoutParams imageParams = ratioImageView.getLayoutParams();
                imageParams.width = cropItem.getWidth();
                imageParams.height = cropItem.getHeight();
                ratioImageView.setLayoutParams(imageParams);
                break;
            // In the combined layout, the selected state and size go on the enclosing
            // item_ratio_layout, while the text and icon are only tinted.
            case 3:
                TextView itemRatioText = helper.getView(R.id.ratio_text);
                View itemRatio = helper.getView(R.id.item_ratio_layout);
                ImageView itemRatioImageView = helper.getView(R.id.ratio_imageView);
                helper.setBackgroundRes(R.id.item_ratio_layout, R.drawable.bg_item_crop_selector);
                itemRatioText.setText(cropItem.getLabel());
                itemRatioText.setTextColor(Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                itemRatioImageView.setImageResource(cropItem.getIconRes());
                ViewUtils.setColorFilter(itemRatioImageView, Color.parseColor(isSelect ? "#FFFFFF" : "#808080"));
                itemRatio.setSelected(isSelect);
                ViewGroup.LayoutParams ratioParams = itemRatio.getLayoutParams();
                ratioParams.width = cropItem.getWidth();
                ratioParams.height = cropItem.getHeight();
                itemRatio.setLayoutParams(ratioParams);
                break;
            default:
                break;
        }
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds all rows because only the new index is kept, not the previous one.
        notifyDataSetChanged();
    }
}
