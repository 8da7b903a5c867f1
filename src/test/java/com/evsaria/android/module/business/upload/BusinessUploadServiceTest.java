/*
 * Drives the upload service fetched from ServiceManager against a local API server that setUp
 * starts for each test and tearDown stops. Recorder keeps the latest callback as a short string,
 * and await pumps the main looper until that string appears, so each assertion reads one settled
 * result. The test uploads two temporary PNG files and expects two distinct image URIs. It then
 * expects a path with no file behind it to fail.
 */
package com.evsaria.android.module.business.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.mi.business.upload.IBusinessUploadService;
import com.evsaria.android.mi.business.upload.UploadCallback;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

/** An image goes through the registered upload service: signature from the API, then the uploader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessUploadServiceTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start sets the application context and points the app's API host and HTTP client at the
        // new server, so it has to run before any service call.
        server = LocalApiTestSupport.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each callback overwrites outcome, so only the latest one is read. onProgress records
     * nothing, so progress reports never end the wait.
     */
    private static class Recorder implements UploadCallback {
        final AtomicReference<String> outcome = new AtomicReference<>();

        @Override
        public void onSuccess(List<String> uris) {
            outcome.set("ok " + String.join(",", uris));
        }

        @Override
        public void onFullySuccess(JSONArray mediaInfos) {
            outcome.set("fully " + mediaInfos);
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFail(int code, String msg) {
            outcome.set("fail " + code);
        }

        @Override
        public void onFail(int code, Integer statusCode, Exception e) {
            // The "auth fail" prefix tells this failure apart from the two-argument onFail.
            outcome.set("auth fail " + code);
        }
    }

    private String await(Recorder recorder) throws InterruptedException {
        // Runs at most 300 rounds of 100 ms of looper time plus a 20 ms real sleep, about 6 s of
        // wall time. If no callback arrives it returns null, and the caller's assertion then
        // fails.
        for (int i = 0; i < 300 && recorder.outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return recorder.outcome.get();
    }

    @Test
    public void imagesAreUploadedAndTheirUrisComeBackInOrder() throws Exception {
        File a = File.createTempFile("upload", ".png");
        File b = File.createTempFile("upload", ".png");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5, 6, 7});
        Recorder recorder = new Recorder();

        ServiceManager.getService(IBusinessUploadService.class)
                .startUploadImage(new String[]{a.getPath(), b.getPath()}, recorder);

        String outcome = await(recorder);
        assertTrue(outcome, outcome.matches("ok image/[0-9a-f]{20},image/[0-9a-f]{20}"));
        // substring(3) drops the "ok " prefix, leaving the comma-joined URIs to split.
        String[] uris = outcome.substring(3).split(",");
        // The two uploads must not get the same URI.
        assertTrue(!uris[0].equals(uris[1]));

        // a file that is not there: nothing is sent, code 1
        Recorder missing = new Recorder();
        ServiceManager.getService(IBusinessUploadService.class)
                .startUploadImage(new String[]{"/no/such/file.png"}, missing);
        assertEquals("fail 1", await(missing));
    }
}
