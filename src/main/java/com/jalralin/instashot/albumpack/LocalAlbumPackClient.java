/*
 * Reads album packs bundled as a raw JSON resource and posts them to the Handler. parsePacks calls
 * loadPacks, which turns each array element into an AlbumItem. It then sends the resulting list in
 * two messages, what 2 first and then what 1, each with arg1 5 and arg2 -1. name is taken from
 * ScreenUtils at construction.
 */
package com.jalralin.instashot.albumpack;

import android.content.Context;
import android.os.Handler;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.io.stream.StreamUtils;
import com.jalralin.instashot.store.element.AlbumItem;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalAlbumPackClient extends AlbumPackClient {


    LocalAlbumPackClient(Context context, Handler handler) {
        super(context, handler);
        name = ScreenUtils.getClientName(context);
    }

    @Override
    final void parsePacks(JSONArray json) {
        List<AlbumListItem> albumListItemArrayList = new ArrayList<>();
        List<AlbumListItem> albumListItemHasArrayList = new ArrayList<>();

        albumListItemArrayList.addAll(loadPacks());
        // Both messages carry the same list instance, and the what-2 message is queued ahead of
        // the what-1 one.
        handler.obtainMessage(2, 5, -1, albumListItemArrayList).sendToTarget();
        handler.obtainMessage(1, 5, -1, albumListItemArrayList).sendToTarget();
    }

    @Override
    final List<AlbumListItem> loadPacks() {
        List<AlbumListItem> data = new ArrayList();
        // If reading or parsing fails with IOException or JSONException, the error is printed and
        // swallowed. Items added before the failure stay in data, so a partial or empty list is
        // returned, never null.
        try {
            String json = StreamUtils.readString(context.getResources().openRawResource(R.raw.local_album_packs),"utf-8");
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed to the AlbumItem constructor as is.
                JSONObject object = jsonArray.optJSONObject(i);
                data.add(new AlbumItem(context, object));
            }

        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return data;
    }
}
