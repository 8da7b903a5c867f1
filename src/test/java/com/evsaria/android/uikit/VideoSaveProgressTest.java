/*
 * Saves a video through VideoDownloadHelper.download3 from a bare activity, with the share
 * settings flag for the save-video guide on, and reads the activity the save starts. save builds a
 * VideoModel with one URL on the local loopback address and returns the next started intent. One
 * test creates that screen and checks it stays open. The other runs the screen to resumed and
 * polls the main looper until the failure box or share list shows or the screen finishes.
 */
package com.evsaria.android.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.basebusiness.R;
import com.evsaria.android.i_sharecontroller.constants.ShareSettings;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.video.DownloadConfig;
import com.evsaria.android.video.VideoDownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Video save progress screen: with the share guide setting on, saving a video opens the progress screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSaveProgressTest {

    /** With the share guide setting on, saves the video at uri on this machine; returns the intent of the screen that the save starts. */
    private static Intent save(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        // Both the context and the application are set before the setting is written and the
        // activity is built.
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        // Written before download3, so the save takes the guide path that opens the progress
        // screen.
        SettingService.getInstance().setValue(ShareSettings.INSTANCE.getSaveVideoShowNewGuideKey(), true,
                ShareSettings.INSTANCE.getShareSettingsKey());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoModel.VideoUrl url = new VideoModel.VideoUrl();
        url.setUrl("http://127.0.0.1:9/v/" + uri);
        VideoModel video = new VideoModel();
        video.setUri(uri);
        video.setUrlList(Collections.singletonList(url));

        // A default DownloadConfig.
        VideoDownloadHelper.download3(activity, video, new DownloadConfig());
        // Null when nothing was started. A caller then fails on started.getComponent().
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void savingAVideoOpensTheProgressScreen() {
        Intent started = save("clip");
        assertEquals(VideoDownloadProgressActivity.class.getName(), started.getComponent().getClassName());
        // A non-null resolve means the progress screen is declared in the manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        // Only created, not resumed. The check is that creation alone does not finish the screen.
        Activity screen = Robolectric.buildActivity(VideoDownloadProgressActivity.class, started).create().get();
        assertFalse(screen.isFinishing());
    }

    /** A save whose download fails shows the failure box with its close button, and the screen stays open. */
    @Test
    public void aFailedSaveShowsTheFailureViewWithItsCloseButton() throws InterruptedException {
        Intent started = save("broken");
        // setup runs the screen to resumed so it can start the save and show its result.
        Activity screen = Robolectric.buildActivity(VideoDownloadProgressActivity.class, started).setup().get();
        View failBox = screen.findViewById(R.id.video_download_fail_container);
        View shareList = screen.findViewById(R.id.share_platforms_container);
        // Up to 1000 rounds of idling plus a real 10 ms sleep, about 10 s at most. The sleep gives
        // work on other threads time to post back. The loop stops at the first of: finishing, fail
        // box shown or share list shown.
        for (int i = 0; i < 1000 && !screen.isFinishing() && failBox.getVisibility() != View.VISIBLE
                && shareList.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("the screen stays open", screen.isFinishing());
        // Requires GONE exactly; INVISIBLE would fail.
        assertEquals("no share list for a failed save", View.GONE, shareList.getVisibility());
        assertEquals(View.VISIBLE, failBox.getVisibility());
        // isShown is true only when the button and every ancestor are visible and attached to a
        // window.
        assertTrue(screen.findViewById(R.id.download_fail_close_button).isShown());
    }
}
