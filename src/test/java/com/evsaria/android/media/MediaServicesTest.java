/*
 * Exercises four services fetched from ServiceManager against a local API server that setUp starts
 * and tearDown stops around every test. The chooser test follows selectImages to the started
 * PublishChooserActivity, confirms its fragment and checks that the callback received a list. The
 * feedback test submits through the activity and reads the post back from the server. The update
 * test points the update service at the server, waits for the newer version and its dialog,
 * accepts it, then follows the download notifications to the saved package and the install intent.
 * Conditions are handed to await, and the update test first resets static and singleton state left
 * by earlier tests.
 */
package com.evsaria.android.media;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.i_chooser.PublishChooserParams;
import com.evsaria.android.i_feedback.IFeedbackService;
import com.evsaria.android.i_update.IUpdateConfig;
import com.evsaria.android.i_update.IUpdateService;
import com.evsaria.android.m_chooser.impl.view.PublishChooserActivity;
import com.evsaria.android.m_feedback.R;
import com.evsaria.android.m_feedback.feedback.FeedbackActivity;
import com.evsaria.android.m_feedback.feedback.FeedbackApi;
import com.evsaria.android.m_update.UpdateHelper;
import com.evsaria.android.m_update.view.UpdateDialogActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

/** The media services as the start reaches them: chooser, feedback, update check and download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaServicesTest {
    private LocalApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chooserOpensAndHandsBackTheChoice() {
        IChooserService chooser = ServiceManager.getService(IChooserService.class);
        assertNotNull(chooser);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<IChooserModel>> chosen = new AtomicReference<>();
        // Of the numeric arguments, only the 9 is checked below, as the intent's max select count;
        // the callback keeps just the list.
        chooser.selectImages(host, 4, 0, 9, (list, editorValue, label) -> chosen.set(list), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PublishChooserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("media_max_select_count", 0));

        // The chooser activity is built from the captured intent, because Robolectric records
        // activity starts instead of launching them.
        ActivityController<PublishChooserActivity> c = Robolectric.buildActivity(PublishChooserActivity.class, started).setup();
        com.evsaria.android.m_chooser.impl.view.PublishChooserMediaFragment fragment =
                (com.evsaria.android.m_chooser.impl.view.PublishChooserMediaFragment) c.get().getSupportFragmentManager()
                        .findFragmentById(com.evsaria.android.m_chooser.R.id.chooser_image_container);
        // confirm hands the selection to the callback and finishes the activity; even with nothing
        // picked, the callback receives a non-null list.
        fragment.confirm();
        assertNotNull(chosen.get());
        assertTrue(c.get().isFinishing());

        try {
            // A count of 0 makes the call throw IllegalArgumentException; fail is reached only if
            // it returns normally.
            chooser.selectPublishChooser(host, new PublishChooserParams.Builder().maxSelectCount(0).build());
            fail("a max select count below 1 is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void feedbackIsPostedToTheServer() throws Exception {
        assertNotNull(ServiceManager.getService(IFeedbackService.class).getFeedBackManager());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.feedback_btn_submit).performClick();   // empty: nothing is sent
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_edit_content)).setText("  The feed does not refresh  ");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        // The test waits for the activity to finish, then reads what the server stored.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject item = FeedbackApi.list().getJSONArray("list").getJSONObject(0);
        // The stored content lost the leading and trailing spaces that were typed.
        assertEquals("The feed does not refresh", item.getString("content"));
    }

    @Test
    public void updateCheckFindsTheNewerVersionAndTheUserDownloadsIt() throws Exception {
        IUpdateService update = ServiceManager.getService(IUpdateService.class);
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // as in a new process: the file provider keeps the folders of the first test that used it
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // and no check or answer of an earlier test's start is left in the update helper
        ReflectionHelpers.setField(UpdateHelper.getInstance(), "checking", false);
        // Both flags are reset so init starts a fresh check, and isVersionOut then reflects only
        // this check's answer.
        ReflectionHelpers.setField(UpdateHelper.getInstance(), "versionOut", false);
        update.init(app, new IUpdateConfig() {
            public String getCheckVersionUrl() {
                // The check URL is built on the base service host, so the request reaches the
                // local server.
                return NetworkConstants.getHttpsBaseServiceHost(true) + "check_version/v6/";
            }

            public Activity getTopActivity() {
                return top;
            }

            public String getAppName() {
                return "app";
            }

            public void reportStatusRate(String reportId, int errLevel, JSONObject extendJson) {
            }
        });
        // The check completes asynchronously, so await is given isVersionOut before the value is
        // asserted.
        await(update::isVersionOut);
        assertTrue(update.isVersionOut());
        // The dialog is started from the config's top activity; peek waits for the intent without
        // consuming it, so get can take it on the next line.
        await(() -> shadowOf(top).peekNextStartedActivity() != null);
        Intent dialogIntent = shadowOf(top).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());

        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, dialogIntent).setup().get();
        dialog.findViewById(com.evsaria.android.m_update.R.id.update_dialog_ok).performClick();
        assertTrue(dialog.isFinishing());
        ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int downloading = com.evsaria.android.m_update.R.id.ssl_notify_downloading;
        // Runs main-looper tasks one at a time, at most 20, until the downloading notification
        // appears, so it is caught in its first state before progress moves.
        for (int i = 0; i < 20 && notes.getNotification(downloading) == null; i++) {
            main.runOneTask();
        }
        Notification progress = notes.getNotification(downloading);
        // Progress is out of 100 and starts at 0.
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(0, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        int ready = com.evsaria.android.m_update.R.id.ssl_notify_download_ok;
        await(() -> notes.getNotification(ready) != null);
        // When the ready notification shows, the downloading one is already gone.
        assertEquals(null, notes.getNotification(downloading));
        File apk = new File(app.getCacheDir(), "update/update_437.apk");
        // The saved file must equal the package the local server serves, byte for byte.
        assertTrue(Arrays.equals(server.store().appPackage(), Files.readAllBytes(apk.toPath())));
        // The install intent is started through the application with the package-archive type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // After the install is offered, the helper no longer reports a download in progress.
        assertFalse(UpdateHelper.getInstance().isDownloading());
    }
}
