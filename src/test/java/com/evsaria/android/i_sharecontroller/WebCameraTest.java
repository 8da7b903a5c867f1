/*
 * Exercises the page's media.takePicture bridge call from BrowserActivity. Each call goes through
 * JsBridgeManager.handleMessage, which returns an object of type c whose getResults list the tests
 * poll. The call starts CameraActivity, and that screen starts an image-capture intent for result
 * with request code 1001. takePicture answers that request with a given result code, first writing
 * a small file so a RESULT_OK answer has a photo. The first test expects success with an image/
 * uri and then data code 2 for a cancel; the second makes activity starts checked, so the capture
 * start fails, the camera screen finishes at once and the page again gets code 2.
 */
package com.evsaria.android.i_sharecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.sdk.bridge.js.spec.c;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.webui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** A page's media.takePicture opens CameraActivity; the photo taken is uploaded and its uri handed back. */
@RunWith(RobolectricTestRunner.class)
public class WebCameraTest {
    /**
     * Used both to open the browser and as the source URL of every bridge message.
     */
    private static final String PAGE = "https://main-app.example/page";

    @Test
    public void thePhotoTakenIsUploadedAndACancelIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One browser serves both calls in this test; it is destroyed at the end.
        ActivityController<BrowserActivity> browser = openPage(app);

        c taken = takePicture(app, browser.get(), Activity.RESULT_OK);
        // The result arrives later than the call returns, so the test waits until the list is
        // non-empty before reading index 0.
        LocalApiTestSupport.await(() -> !taken.getResults().isEmpty(), 100);
        BridgeResult result = taken.getResults().get(0);
        assertEquals(BridgeResult.CODE_SUCCESS, result.getCode());
        // The response data is the assertion message, so a bad uri prints the whole response.
        assertTrue(result.getData().toString(), result.getData().optString("uri").startsWith("image/"));

        c cancelled = takePicture(app, browser.get(), Activity.RESULT_CANCELED);
        LocalApiTestSupport.await(() -> !cancelled.getResults().isEmpty(), 100);
        // A cancel is reported with 2 in the data's code field.
        assertEquals(2, cancelled.getResults().get(0).getData().optInt("code"));
        // Runs the browser through the rest of its lifecycle so it is destroyed before the next
        // test.
        browser.pause().stop().destroy();
    }

    @Test
    public void withoutACameraAppTheCameraScreenClosesAndACancelIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BrowserActivity> browser = openPage(app);
        // the device has no app that takes photos: starting the capture throws
        shadowOf(app).checkActivities(true);

        // Same message takePicture sends, but here the capture never gets an answer.
        c context = JsBridgeManager.handleMessage(browser.get().getBrowserFragment().getWebView(), PAGE,
                "{\"func\":\"media.takePicture\",\"__callback_id\":\"cb\",\"params\":{\"use_front_camera\":false}}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();
        // With starts checked, the capture start throws during setup and the camera screen
        // finishes.
        assertTrue(camera.isFinishing());
        LocalApiTestSupport.await(() -> !context.getResults().isEmpty(), 100);
        // The failed start is reported to the page the same way as a cancel, code 2.
        assertEquals(2, context.getResults().get(0).getData().optInt("code"));
        browser.pause().stop().destroy();
    }

    /** The page is open in the app's browser, with the camera permission granted. */
    private static ActivityController<BrowserActivity> openPage(Application app) {
        // Grants CAMERA so the permission is already held when the camera screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // as in a new process: the file provider keeps the folders of the first test that used it
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("url", PAGE)).setup();
    }

    /** The page asks for a picture; the camera app answers with resultCode (with a photo when RESULT_OK). */
    private static c takePicture(Application app, BrowserActivity browser, int resultCode) throws Exception {
        c context = JsBridgeManager.handleMessage(browser.getBrowserFragment().getWebView(), PAGE,
                "{\"func\":\"media.takePicture\",\"__callback_id\":\"cb\",\"params\":{\"use_front_camera\":false}}");
        // By the time handleMessage returns, CameraActivity has been started; it is taken from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();
        // The capture is started for result by the camera screen, so it is read from that
        // activity's shadow.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // Discards starts for result until the one with request code 1001 comes up.
        while (capture.requestCode != 1001) {  // the start's update check may put its dialog over this page first
            capture = shadowOf(camera).getNextStartedActivityForResult();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Writes three bytes to a file named tmp in the external files dir, giving a RESULT_OK
        // answer a photo to upload.
        Files.write(new File(camera.getExternalFilesDir(null), "tmp").toPath(), new byte[]{1, 2, 3});
        // Delivers resultCode with null data, so the photo is found through the file and not the
        // result intent.
        shadowOf(camera).receiveResult(capture.intent, resultCode, null);
        // Either result closes the camera screen.
        assertTrue(camera.isFinishing());
        return context;
    }
}
