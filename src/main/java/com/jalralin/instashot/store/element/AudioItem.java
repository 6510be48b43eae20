package com.jalralin.instashot.store.element;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.appconfig.MusicLoader;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.room.entity.FavoriteEntity;

import org.json.JSONObject;

import java.io.File;

/**
 * A track of the music store. A track without a source is bundled with the app and copied from
 * its assets; one with a source is downloaded into the music folder.
 */
public class AudioItem extends AlbumListItem {
    public String name;
    public String author;
    public String musician;
    public String cover;
    public String nameFormat;
    public String duration;
    public String album;
    private final String localPath;

    public AudioItem(Context context, AlbumItem albumItem, JSONObject json) {
        super(context, json);
        name = json.optString("name");
        author = json.optString("author");
        musician = json.optString("musician");
        cover = json.optString("cover", null);
        nameFormat = json.optString("nameFormat", "%s");
        duration = json.optString("duration", null);
        album = albumItem.title;
        localPath = ScreenUtils.getMusicFolder(context) + File.separator + name + ".mp3";
    }

    /** The track a favourite was made from. */
    public AudioItem(Context context, FavoriteEntity favorite) {
        super(context, null);
        id = favorite.mId;
        source = favorite.mPreview;
        name = favorite.mName;
        author = favorite.mArtist;
        musician = favorite.mSource;
        cover = favorite.mCover;
        nameFormat = favorite.mNameFormat;
        duration = favorite.mDuration;
        album = favorite.mAlbum;
        localPath = favorite.mFilePath;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    /** The file to play; a bundled track is copied from the assets when it is not there yet. */
    public final String getFilePath() {
        return TextUtils.isEmpty(source) ? MusicLoader.getMusicFilePath(context, name) : localPath;
    }

    public final boolean needsDownload() {
        return !TextUtils.isEmpty(source) && !FileUtils.exists(localPath);
    }

    public final boolean requiresNetwork() {
        return needsDownload();
    }

    // Tracks are told apart by the file they are kept in, so a download's progress is found again
    // for the same track made from a favourite.
    @Override
    public boolean equals(Object o) {
        return o instanceof AudioItem && TextUtils.equals(localPath, ((AudioItem) o).localPath);
    }

    @Override
    public int hashCode() {
        return localPath != null ? localPath.hashCode() : 0;
    }
}
