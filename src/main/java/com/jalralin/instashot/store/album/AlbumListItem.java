package com.jalralin.instashot.store.album;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.appconfig.AppConfig;
import com.jalralin.instashot.store.element.AlbumItem;

import org.json.JSONObject;

/**
 * An entry of the music store, read from its JSON. An entry with a "source" is fetched from the
 * music download server, whose address is the "musicDownloadUrl" setting.
 */
public abstract class AlbumListItem {
    protected final Context context;
    public String id;
    public String source;
    protected int type;

    protected AlbumListItem(Context context, JSONObject json) {
        this.context = context;
        if (json != null) {
            id = json.optString("id", null);
            source = json.optString("source", null);
            type = json.optInt("type", 0);
        }
    }

    /** The file this entry is kept in on the device. */
    public abstract String getLocalPath();

    public final String getPackId() {
        return id;
    }

    public final int getType() {
        return type;
    }

    /** -1 when the entry has nothing to download. */
    public final int getSourceType() {
        return TextUtils.isEmpty(source) ? -1 : 1;
    }

    /** The download address, or null when the entry has no source or no server is set. */
    public final String getUrl() {
        String server = AppConfig.getSetting(context, "musicDownloadUrl");
        if (server == null || TextUtils.isEmpty(source)) {
            return null;
        }
        return server.endsWith("/") ? server + source : server + "/" + source;
    }

    /** The file a download is written to before it is renamed to the local path. */
    public final String getDownloadPath() {
        return getLocalPath() + ".tmp";
    }

    public final String getPreferenceKey() {
        return id;
    }

    public final AlbumItem asAlbum() {
        return this instanceof AlbumItem ? (AlbumItem) this : null;
    }
}
