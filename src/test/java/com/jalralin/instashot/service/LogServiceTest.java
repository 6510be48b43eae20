/*
 * Checks two parts of crash reporting: LogService posting a crash-report file to an upload address
 * kept in preferences, and ReportUtils keeping a bounded log. The first test runs a local HTTP
 * server whose handler records each request as its method followed by its body. It calls
 * onHandleIntent directly, before and after the address is stored, and asserts each call's effect
 * right after it.
 */
package com.jalralin.instashot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.jalralin.appconfig.ReportUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    /**
     * Writes the report as UTF-8 to a fixed file under the app's files directory, so both service
     * calls act on the same path.
     */
    private static File report(Application app, String text) throws Exception {
        File file = new File(app.getFilesDir(), ".logFile");
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        return file;
    }

    private static Intent intent(Application app, File file) {
        return new Intent(app, LogService.class).putExtra("logFilePath", file.getAbsolutePath())
                .putExtra("isNativeCrash", true);
    }

    @Test
    public void aCrashReportGoesToTheUploadAddressAndIsThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        // Port 0 lets the operating system pick a free port, which is read back from getAddress()
        // to build the upload address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            received.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Without the upload address the report stays where it is.
            File file = report(app, "Type: NativeCrash\n" + ReportUtils.getDeviceInfo());
            LogService service = Robolectric.buildService(LogService.class).create().get();
            service.onHandleIntent(intent(app, file));
            assertTrue(file.exists());
            assertTrue(received.isEmpty());

            PreferenceUtils.getPreferences(app).edit()
                    .putString("logUploadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/log").apply();
            service.onHandleIntent(intent(app, file));
            assertEquals(1, received.size());
            assertTrue(received.get(0).startsWith("POST Type: NativeCrash\nDevice: "));
            assertFalse(file.exists());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void theRecentLogStartsWithTheAppAndKeepsTheNewestThirtyTwoThousandCharacters() {
        // The application has started, which begins the log.
        StringBuilder line = new StringBuilder();
        // The expected ending shows each entry is followed by '|'. So 40 lines of 999 'x' make 40
        // × 1000 = 40000 characters, plus 5 for "last|". That is above the 32768 kept, so the
        // oldest text is dropped and the length equals the limit exactly.
        for (int i = 0; i < 999; i++) {
            line.append('x');
        }
        for (int i = 0; i < 40; i++) {
            ReportUtils.appendLog(line.toString());
        }
        ReportUtils.appendLog("last");
        String full = ReportUtils.getFullLog();
        assertEquals(32768, full.length());
        assertTrue(full.endsWith("x|last|"));
    }
}
