package com.jalralin.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AlbumItem;
import com.jalralin.mvp.view.AlbumWallView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumWallPresenterTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        StoreTesting.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        StoreTesting.resetSingletons();
    }

    /** J30: the wall refreshes the store; its config comes from the config server; the bundled album shows. */
    @Test
    public void storeConfigFromTheServerFillsTheWall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        server = StoreTesting.serve(Collections.singletonMap("/store_config_android.json",
                "{\"version\":3,\"category\":{\"new\":[],\"music\":[]}}".getBytes("UTF-8")), requests);
        PreferenceUtils.getPreferences(context).edit()
                .putString("storeConfigUrl", StoreTesting.address(server) + "/store_config_android.json").apply();
        WallView view = new WallView();

        new AlbumWallPresenter(view).onCreate(null, null, null);
        File config = new File(ScreenUtils.getStoreConfigDir(context), "store_config_android.json");
        StoreTesting.waitFor(() -> PreferenceUtils.getLocalStoreVersion(context) == 3 && !view.albums.isEmpty()
                && view.favoriteCount != null);

        assertTrue(config.isFile());
        assertEquals(3, PreferenceUtils.getLocalStoreVersion(context));
        AlbumItem album = view.albums.get(0).asAlbum();
        assertEquals("Video Cut", album.title);
        assertEquals(15, album.audios.size());
        assertEquals("Good time 01", album.audios.get(0).name);
        assertEquals(Integer.valueOf(0), view.favoriteCount);

        // A config of the newest version fetched less than 24 days ago is not fetched again.
        OnlineStoreClient.getInstance().refresh();
        StoreTesting.settle();
        assertEquals(Collections.singletonList("/store_config_android.json"), requests);
    }

    private static final class WallView implements AlbumWallView {
        List<AlbumListItem> albums = new ArrayList<>();
        Integer favoriteCount;

        @Override
        public void showAlbums(List<AlbumListItem> albumItems) {
            albums = new ArrayList<>(albumItems);
        }

        @Override
        public void updateHeader(int albumCount) {
            favoriteCount = albumCount;
        }
    }
}
