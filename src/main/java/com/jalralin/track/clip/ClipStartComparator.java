/*
 * Orders clip items by ascending start time, with equal starts comparing as 0. Collections.sort is
 * stable, so equal starts keep their insertion order.
 */
package com.jalralin.track.clip;

import com.jalralin.instashot.videoengine.ClipBase;

import java.util.Comparator;

public final class ClipStartComparator<T extends ClipBase, K extends BaseClipItem<T>> implements Comparator<K> {
    @Override
    public int compare(K o1, K o2) {
        if (o1.getStartTime() > o2.getStartTime()) {
            return 1;
        } else if (o1.getStartTime() < o2.getStartTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
