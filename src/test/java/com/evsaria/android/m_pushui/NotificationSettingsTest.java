/*
 * Each test runs against a local API server that is started and signed in beforehand and stopped
 * afterwards. The first test turns comment notifications off through the view model. It checks
 * that the view model state, a fresh fetch from the server and the locally kept setting all read
 * false, and that the likes switch stays on. The second test taps the likes switch on the real
 * settings page and reads the analytics events for the last switch click.
 */
package com.evsaria.android.m_pushui;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.m_pushui.view.NotificationSettingsActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.safemode.TestSafeModeApplication;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.uikit.base.CustomSwitch;
import com.ss.android.common.lib.AppLogNewUtils;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification switches are read from and saved to the API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationSettingsTest {
    /**
     * Held so tearDown can stop the same server setUp started.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        // Sign-in runs after the server is up, so the settings requests are made as a signed-in
        // user.
        LocalApiTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchingCommentsOffIsSavedOnTheServerAndKeptLocally() throws Exception {
        // The server starts with comments on, so reading false later shows a real change.
        assertEquals(Boolean.TRUE, NotificationSettings.Companion.fetchSettings().getComment());

        NotificationSettingsViewModel model = new NotificationSettingsViewModel();
        model.updateCommentSetting(false);
        // Polls up to 200 times with a 20 ms sleep each, about 4 s of real time. Each idle lets
        // main-looper work run, and the loop stops early once the state reads false.
        for (int i = 0; i < 200 && !Boolean.FALSE.equals(model.getCommentState().getValue()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.FALSE, model.getCommentState().getValue());
        // A fresh fetch proves the change was saved on the server, not only in the view model.
        assertEquals(Boolean.FALSE, NotificationSettings.Companion.fetchSettings().getComment());
        // The default passed here is true, so false can only come from a stored value.
        assertFalse(SettingService.getInstance().getValue("__local__key_notification_comment", true));
        // Only the comment switch was changed, so likes must still be on.
        assertTrue(NotificationSettings.Companion.fetchSettings().getDigg());
    }

    @Test
    @Config(application = TestSafeModeApplication.class)
    public void switchingLikesOffIsLoggedAsTheLikesSwitch() throws Exception {
        NotificationSettingsActivity page = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        // The switch sits inside the likes row, so the row is found by its id first and then the
        // checkbox inside it.
        CustomSwitch digg = page.findViewById(R.id.profile_setting_digg).findViewById(R.id.profile_item_checkbox);
        // the server's switches are shown (all on)
        LocalApiTestSupport.await(digg::isChecked);

        // The switch was waited on until it showed on, so this click turns it off.
        digg.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the last switch click logged is this one
        String click = "";
        // Keeps the last matching event, so earlier switch clicks are ignored. If nothing matches,
        // click stays empty and the check below fails.
        for (String event : AppLogNewUtils.getRecentEvents()) {
            if (event.contains("_push_click ")) {
                click = event;
            }
        }
        // The event name must be the likes switch's click event, and its payload must carry the
        // quoted value "off".
        assertTrue(click, click.startsWith("digg_push_click ") && click.contains("\"off\""));
    }
}
