/*
 * Runs UploadService against an in-process Backend that is started before each test and stopped
 * after it. The test writes a temporary log file and points App's upload address at the backend.
 * It then hands the file to the service by file URI with a key and polls until the file is gone.
 * Finally it compares the bytes the backend stored under log/KEY with what was written.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import net.dalrira.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The log upload: the file goes to the upload address under log/KEY and is deleted once stored. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0, 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void logIsStoredThenDeleted() throws Exception {
        byte[] content = "a log line".getBytes(StandardCharsets.UTF_8);
        File log = File.createTempFile("upload", ".log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(content);
        }
        // These static App fields are set before the service is invoked: the upload address points
        // at the test backend's /upload path, with an account alongside it.
        App.qiNiuUploadUrl = backend.base() + "/upload";
        App.myAccount = new Account();
        App.myAccount.setUsername("10001@mk");

        UploadService service = Robolectric.buildService(UploadService.class).get();
        // onHandleIntent is called directly on the built service, not through startService. The
        // "key" extra names the stored object, so this log is expected under log/crash1.
        service.onHandleIntent(new Intent().setData(Uri.fromFile(log)).putExtra("key", "crash1"));

        // The main looper is idled every 20 ms until the file disappears or 10 seconds pass. A
        // stalled upload therefore fails the assertion instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (log.exists() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(log.exists());
        assertArrayEquals(content, backend.store.file("log/crash1").data);
    }
}
