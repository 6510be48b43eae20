package com.jalralin.instashot.albumpack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalralin.room.AlbumDatabase;
import com.jalralin.room.AlbumRepository;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * For the music tests, as a rule: fresh store singletons for each test, servers on this machine that stop after
 * it, and waiting on the app's threads.
 */
public final class StoreTesting extends ExternalResource {
    /** The paths requested from this test's servers. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        resetSingletons();
    }

    @Override
    protected void after() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        try {
            resetSingletons();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Serves each path's bytes on 127.0.0.1 and notes each requested path in requests; other paths get 404.
     * Returns its address, "http://127.0.0.1:port".
     */
    public String serve(Map<String, byte[]> files) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper for half a second, for work that leaves no sign when it is done. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The store client, the favourites database and the event bus are singletons of one application: each test
     * gets its own, so no screen of an earlier test hears this test's events.
     */
    private static void resetSingletons() throws Exception {
        clear(EventBus.class, "defaultInstance");
        clear(OnlineStoreClient.class, "instance");
        clear(AlbumRepository.class, "instance");
        clear(AlbumDatabase.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
