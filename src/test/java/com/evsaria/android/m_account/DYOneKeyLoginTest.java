/*
 * Drives the one-key login route from the router through to its activity, and checks that a failed
 * authorisation falls back to phone login. The account service is initialised and the enable flag
 * is written into the settings before the route is opened. The page is then built from the intent
 * the router started. A first tap without the agreement raises only the reminder toast. After the
 * agreement is tapped, a second tap tries to authorise, which fails in the test environment; the
 * failure toast then shows, a LoginActivity intent is among those started, and the page finishes.
 */
package com.evsaria.android.m_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_account.view.login.LoginActivity;
import com.evsaria.android.m_account.view.third.DYOneKeyLoginActivity;
import com.evsaria.android.social.base.settings.SettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Douyin one-key login (//user/dy_one_key_login): the agreement comes first; without the Douyin app
 * the authorisation fails and the page hands over to phone login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYOneKeyLoginTest {

    @Test
    public void withoutDouyinTheLoginFallsBackToPhoneLogin() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager.getService(IAccountService.class).init(app, new AccountPopUpProvider(app));
        SettingService.getInstance().setValue(SettingKeyValues.KEY_ENABLE_DY_ONE_KEY_LOGIN, true, SettingKeyValues.KEY_BDS_SETTINGS);
        SmartRouter.init(app);
        SmartRouter.buildRoute(app, "//user/dy_one_key_login").open();
        // getNextStartedActivity takes the router's intent off the application's queue, and that
        // intent is passed to buildActivity so the page receives the route's extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DYOneKeyLoginActivity.class.getName(), intent.getComponent().getClassName());
        DYOneKeyLoginActivity page = Robolectric.buildActivity(DYOneKeyLoginActivity.class, intent).setup().get();

        page.findViewById(R.id.account_btn_one_key_login).performClick();
        // Only the start of the toast is compared with the prefix resource, so any text after it
        // does not affect the check.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(page.getString(R.string.account_one_key_login_remind_toast_prefix)));
        // Tapping the bottom text accepts the agreement; without this step the next tap would stop
        // at the reminder toast again.
        page.findViewById(R.id.account_tv_bottom_text).performClick();
        page.findViewById(R.id.account_btn_one_key_login).performClick();
        // Runs the main looper's pending tasks so the failed authorisation is handled before the
        // toast and the started activities are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.account_tip_dy_one_key_login_failed), ShadowToast.getTextOfLatestToast());
        java.util.List<String> opened = new java.util.ArrayList<>();
        // Drains every queued intent, because the login page may not be the first one started; the
        // list becomes the assertion message when the check fails.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            opened.add(next.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(LoginActivity.class.getName()));
        assertTrue(page.isFinishing());
    }
}
