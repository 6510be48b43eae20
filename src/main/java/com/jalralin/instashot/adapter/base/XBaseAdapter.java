/*
 * Base for the app's list adapters on BaseQuickAdapter. It stores the context, takes the row
 * layout from the subclass, turns on the load animation and hands out XBaseViewHolder instances.
 */
package com.jalralin.instashot.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class XBaseAdapter<T> extends BaseQuickAdapter<T, XBaseViewHolder> {
    public final String tagName;

    public XBaseAdapter(Context context) {
        super(null);
        tagName = getClass().getSimpleName();
        mContext = context;
        // getLayoutId runs here before any subclass constructor body has run, so it must not rely
        // on subclass fields.
        mLayoutResId = getLayoutId();
        openLoadAnimation();
        setNotDoAnimationCount(10);
    }

    protected abstract int getLayoutId();

    @Override
    public XBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutResId = getLayoutId();
        return (XBaseViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    public final void removeItem(T item) {
        if (null != item && mData.contains(item)) {
            remove(mData.indexOf(item));
        }
    }
}
