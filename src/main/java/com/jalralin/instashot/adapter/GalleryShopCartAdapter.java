package com.jalralin.instashot.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.common.FolderLoader;
import com.jalralin.shotgallery.common.ShopCartItem;
import com.video.nin.cut.face.R;

import java.util.List;

/**
 * The gallery's cart: a thumbnail per pick, a spinner while its clip loads and a button that
 * removes it.
 */
public final class GalleryShopCartAdapter extends BaseQuickAdapter<ShopCartItem, BaseViewHolder> {

    public GalleryShopCartAdapter(List<ShopCartItem> data) {
        super(R.layout.item_gallery_shop_cart_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartItem item) {
        ImageView thumbnail = helper.getView(R.id.thumbnail_item);
        MediaItem mediaItem = item.getMediaItem();
        if (mediaItem != null && mediaItem.getPath() != null) {
            int size = ScreenUtils.dpToPx(mContext, 60.0f);
            FolderLoader.getInstance().loadThumbnail(mediaItem.getPath(), thumbnail, size, size);
        } else {
            thumbnail.setImageDrawable(null);
        }
        helper.setGone(R.id.thumbnail_loading, item.isLoading())
                .addOnClickListener(R.id.thumbnail_delete);
    }

    /**
     * The cart position of the pick of mediaItem, or -1 when it is not in the cart.
     */
    public final int findItemPosition(MediaItem mediaItem) {
        for (int i = 0; i < mData.size(); i++) {
            if (mediaItem != null && mediaItem.equals(mData.get(i).getMediaItem())) {
                return i;
            }
        }
        return -1;
    }
}
