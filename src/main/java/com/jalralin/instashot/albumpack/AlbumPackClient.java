/*
 * Base for album pack sources: each subclass builds a list of AlbumListItem in loadPacks and
 * handles a JSON array in parsePacks, using the Context and Handler given to the constructor. The
 * packs, loadedPacks, name and comparator fields are package-level state that subclasses and
 * callers share.
 */
package com.jalralin.instashot.albumpack;

import android.content.Context;
import android.os.Handler;

import com.jalralin.instashot.store.album.AlbumListItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public abstract class AlbumPackClient {
    Handler handler;
    Context context;

    List<AlbumListItem> packs = new ArrayList<>();
    String name;
    List<AlbumListItem> loadedPacks = new ArrayList<>();
    Comparator<AlbumListItem> packComparator = new PackComparator();

    AlbumPackClient(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    abstract List<AlbumListItem> loadPacks();

    abstract void parsePacks(JSONArray json);

    /**
     * True when loadedPacks is null or empty, so a subclass that leaves it null reads as having
     * nothing loaded.
     */
    final boolean hasNoLoadedPacks() {
        return loadedPacks == null || loadedPacks.size() <= 0;
    }
}
