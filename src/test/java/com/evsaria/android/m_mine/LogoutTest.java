/*
 * Checks the log-out row of the settings page. The test starts the local API server, signs in, and
 * gives AccountManager2 an account so that the user center reports a login. It then opens settings
 * through the router, taps log out and confirms with the dialog's OK button. It waits for the
 * success toast and a signed-out user center, and checks that AccountManager2 is signed out too.
 * The find helper locates the dialog's button by its text.
 */
package com.evsaria.android.m_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.model.UserAccount;
import com.evsaria.android.m_mine.view.SettingActivity;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.network.LocalApiTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localapi.LocalApiServer;

/** Settings' log-out row (the app as started: the user center follows the account). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutTest {
    /**
     * Stopped in tearDown after each test.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Walks the tree depth-first, children in index order, and returns the first TextView whose
     * text has the same characters. It returns null when none matches. contentEquals compares
     * character content, so styled text matches as well as plain strings.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void signedInUserLogsOutFromSettings() throws Exception {
        // Runs queued start-up work before the server is started and the user signed in.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        LocalApiTestSupport.signIn();
        IUserCenterService userCenter = ServiceManager.getService(IUserCenterService.class);
        // A user id and mobile are enough for AccountManager2 to treat the account as signed in;
        // the user center follows it once the main looper is idled.
        UserAccount account = new UserAccount();
        account.setUserId(1001L);
        account.setMobile("13800001001");
        AccountManager2.instance.updateAccount(account);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(userCenter.hasLogin());

        SmartRouter.buildRoute(app, "//user/setting?tag=tag_setting_fragment").open();
        // Opening the route only records the started activity, so the page is built by hand from
        // that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View logout = page.findViewById(R.id.profile_tx_setting_logout);
        // The row shows only when signed in; SettingsPageTest finds it GONE for a signed-out user.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The latest dialog is the log-out confirmation, and its button carrying the platform's OK
        // text confirms it.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        // A refresh that the sign-in started may still be out with the ended session; its "expired" answer may
        // come after the logout's, so the logout's toast is looked for among those shown.
        String loggedOut = app.getString(R.string.profile_tx_setting_logout_success);
        LocalApiTestSupport.await(() -> ShadowToast.showedToast(loggedOut) && !userCenter.hasLogin());
        assertFalse(AccountManager2.instance.isLogin());
    }
}
