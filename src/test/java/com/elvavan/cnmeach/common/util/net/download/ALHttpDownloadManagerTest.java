/*
 * Serves a 20000-byte body from a local HttpServer and downloads it through ALHttpDownloadManager
 * into a downloads folder under the app cache. The download helper passes null as the file name,
 * so the saved name has to come from the server's answer. Its listener stores one outcome string,
 * "finish" with the path or "fail" with the error code, and the helper polls for it while idling
 * the main looper. setUp also marks the external storage as mounted with room, and the server is
 * stopped after each test.
 */
package com.elvavan.cnmeach.common.util.net.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A file fetched over HTTP into the app's folder, named by the server when the caller gives no name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALHttpDownloadManagerTest {

    private HttpServer server;
    /**
     * Filled with i * 7 truncated to a byte, so the bytes vary along the file and a byte-for-byte
     * compare catches a shift or a cut.
     */
    private final byte[] body = new byte[20000];

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        // Port 0 lets the system choose a free loopback port, which download reads back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            // This header is the only place the name splash.zip appears for /file, so the saved
            // name has to be taken from it.
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"splash.zip\"");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // the card is in and has room for the file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 blocks, all free and available, for the external storage directory, so
        // the card reports room for the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void savesTheBodyUnderTheServersNameAndReportsTheFinish() throws Exception {
        File saved = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads"), "splash.zip");
        // The URL carries the query ?v=2, yet the expected file is still splash.zip from the
        // header.
        assertEquals("finish " + saved.getAbsolutePath(), download("/file?v=2"));
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aNotFoundAnswerIsReportedAsAFailNotSavedAsTheFile() throws Exception {
        // A second context, added after the server started, answers 404 with an HTML page.
        server.createContext("/gone", exchange -> {
            byte[] page = "<html>404 Not Found</html>".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        // The path ends in splash.zip, so a name taken from the URL looks valid. The 404 must
        // still end as a fail rather than a finish with the page saved.
        String outcome = download("/gone/splash.zip");
        assertTrue(outcome, outcome.startsWith("fail "));
    }

    /** Downloads the server's path into the cache's downloads folder; returns how it ended. */
    private String download(String path) throws Exception {
        // A one-element array lets the anonymous listener hand its result back to this method.
        final String[] outcome = new String[1];
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        ALHttpDownloadManager.startDownload(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + path, dir.getPath(), null,
                new ALHttpDownloadListener() {
                    public void onPreDownload(String path) {
                    }

                    public void onUpdateProcess(ALHttpDownloadTask task) {
                    }

                    public void onDownloadFinish(ALHttpDownloadTask task) {
                        outcome[0] = "finish " + task.getFilePath();
                    }

                    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode, String message,
                            ALHttpDownloadTask task) {
                        outcome[0] = "fail " + errorCode;
                    }
                });
        // Up to 500 passes of 10 ms, about 5 seconds. If neither callback fired, the method
        // returns null, and the callers' assertions then fail.
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }
}
