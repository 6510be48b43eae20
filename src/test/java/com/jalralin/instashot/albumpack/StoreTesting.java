package com.jalralin.instashot.albumpack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalralin.room.AlbumDatabase;
import com.jalralin.room.AlbumRepository;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** For the music store tests: a server on this machine, waiting on the app's threads, fresh singletons. */
public final class StoreTesting {

    private StoreTesting() {
    }

    /**
     * Serves each path's bytes on 127.0.0.1 and notes each requested path; other paths get 404. Its
     * address is "http://127.0.0.1:port".
     */
    public static HttpServer serve(Map<String, byte[]> files, List<String> requests) throws Exception {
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
        return server;
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until done holds, while the app's worker threads go on. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for half a second, for work that leaves no sign when it is done. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The store client and the favourites database are singletons of one application: each test gets its own. */
    public static void resetSingletons() throws Exception {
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
