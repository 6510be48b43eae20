/*
 * Pack source that yields nothing. parsePacks only logs an error when given a null array, and
 * loadPacks returns null rather than a list, so callers must handle null here, unlike with the
 * local source.
 */
package com.jalralin.instashot.albumpack;

import android.content.Context;
import android.os.Handler;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.store.album.AlbumListItem;

import java.util.List;

import org.json.JSONArray;

public final class OnlineNewestPackClient extends AlbumPackClient {
	private final String tag = "OnlineNewestClient";
	OnlineNewestPackClient(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	final void parsePacks(JSONArray json) {
		if (json == null) {
			LogUtils.e(tag, "Profile Not Configured Newest store");
		}
	}

	@Override
	final List<AlbumListItem> loadPacks() {
		return null;
	}



}
