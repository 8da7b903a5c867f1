package com.evsaria.android.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evsaria.android.base.model.VideoModel;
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

/** Job 8 (video save progress screen): with the share guide setting on, saving a video opens the progress screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSaveProgressTest {

    @Test
    public void savingAVideoOpensTheProgressScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        SettingService.getInstance().setValue(ShareSettings.INSTANCE.getSaveVideoShowNewGuideKey(), true,
                ShareSettings.INSTANCE.getShareSettingsKey());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoModel.VideoUrl url = new VideoModel.VideoUrl();
        url.setUrl("http://127.0.0.1:9/v/clip");
        VideoModel video = new VideoModel();
        video.setUri("clip");
        video.setUrlList(Collections.singletonList(url));

        VideoDownloadHelper.download3(activity, video, new DownloadConfig());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDownloadProgressActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        Activity screen = Robolectric.buildActivity(VideoDownloadProgressActivity.class, started).create().get();
        assertFalse(screen.isFinishing());
    }
}
