package com.jalralin.instashot.widget;

/**
 * A drawable that wants to know whether an image view shows it, so that it can free its pixels
 * once nothing does.
 */
public interface RecyclableDrawable {

    void setRecycling(boolean displayed);
}
