/*
 * Reads one album from the store's JSON. The base constructor takes id, source and type, then this
 * one fills the display fields and builds an AudioItem for each entry of items, passing itself so
 * each track records the album title.
 */
package com.jalralin.instashot.store.element;

import android.content.Context;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.store.album.AlbumListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the music store: its title, cover, artist links and tracks ("items").
 */
public class AlbumItem extends AlbumListItem {
    public String title;
    public String cover;
    public String icon;
    public String productId;
    public boolean artistPromotion;
    public String soundCloudUrl;
    public String youtubeUrl;
    public String facebookUrl;
    public String instagramUrl;
    public String websiteUrl;
    private final boolean pro;
    public final List<AudioItem> audios = new ArrayList<>();

    /**
     * Unlike the base constructor, this one reads json directly, so json must not be null.
     */
    public AlbumItem(Context context, JSONObject json) {
        super(context, json);
        // optString without a fallback yields an empty string for a missing title, while the other
        // text fields fall back to null. The title is set before the items loop because each
        // AudioItem copies it.
        title = json.optString("title");
        cover = json.optString("cover", null);
        icon = json.optString("icon", null);
        productId = json.optString("productId", null);
        artistPromotion = json.optBoolean("artistPromotion", false);
        soundCloudUrl = json.optString("soundCloudUrl", null);
        youtubeUrl = json.optString("youtubeUrl", null);
        facebookUrl = json.optString("facebookUrl", null);
        instagramUrl = json.optString("instagramUrl", null);
        websiteUrl = json.optString("websiteUrl", null);
        pro = json.optBoolean("pro", false);
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            audios.add(new AudioItem(context, this, items.optJSONObject(i)));
        }
    }

    public final boolean isPro() {
        return pro;
    }

    /** The folder the album's tracks are kept in. */
    @Override
    public String getLocalPath() {
        return ScreenUtils.getMusicFolder(context);
    }
}
