package com.jalralin.track;

/**
 * Hears the items of a track come, change and go.
 */
public interface TrackItemListener<T> {

    void onItemClear();

    void onItemChanged(T item);

    void onItemInserted(T item);

    void onItemRemoved(T item);
}
