/*
 * Clears the settings page's cache for a signed-out user. The test starts the local server and
 * signs out. It writes a 2048-byte file into the external cache dir and opens settings by route.
 * It checks that the log-out row is hidden, taps the cache row and confirms with OK. It waits for
 * the size label to read 0M, then checks that the file is gone and the clear toast was shown.
 */
package com.evsaria.android.m_mine;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_mine.view.SettingActivity;
import com.evsaria.android.network.LocalApiTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import localapi.LocalApiServer;

/** The Mine tab's settings (//user/setting?tag=tag_setting_fragment): clear the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsPageTest {
    /**
     * Stopped in tearDown after each test.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Fails with the button's text in the message when the latest dialog has no such text, instead
     * of a bare NullPointerException.
     */
    private static void tapInLatestDialog(String text) {
        View found = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("dialog button " + text, found != null);
        found.performClick();
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        // signed out, whatever an earlier test in this JVM left in the account singletons
        ServiceManager.getService(IAccountService.class).clearCurrentUser();
        shadowOf(Looper.getMainLooper()).idle();
        // 2048 zero bytes give the cache something to delete, so the test can see the file
        // disappear.
        File cached = new File(app.getExternalCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        // Under a plain Application nothing has set up the router, so it is initialised before the
        // route opens.
        SmartRouter.init(app);
        SmartRouter.buildRoute(app, "//user/setting?tag=tag_setting_fragment").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // signed out: no log-out row
        assertEquals(View.GONE, page.findViewById(R.id.profile_tx_setting_logout).getVisibility());

        page.findViewById(R.id.profile_ll_setting_cache).performClick();
        // The cache row asks for confirmation first; nothing is deleted until OK is tapped.
        tapInLatestDialog(app.getString(android.R.string.ok));
        TextView size = page.findViewById(R.id.profile_tx_setting_cachnum);
        // Polls until the label shows the cleared size.
        LocalApiTestSupport.await(() -> "0M".contentEquals(size.getText()), 100);
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.profile_toast_cache_clear), ShadowToast.getTextOfLatestToast());
    }
}
