/*
 * Tests phone-and-password login against a local API server. setUp starts the server, initialises
 * the account service and clears its user, so the test starts signed out. It then runs the app-log
 * and drama-SDK start-up in that order and waits for the drama service to report that it is ready.
 * The test fills in both fields and taps login through tap(), which first moves the clock past the
 * button's 500 ms guard. The tap without the agreement raises the privacy toast, and the wrong
 * password shows the warning while no user is set. Editing the password hides the warning, and the
 * right password signs in user 1001, with the method and the phone number recorded.
 */
package com.evsaria.android.m_account;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_account.view.login.PasswordLoginActivity;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.shell.applog.AppLogInitializer;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localapi.LocalApiServer;

/**
 * Phone + password login over the local API server: the agreement is asked for at the tap, the wrong
 * password is shown under the field, the right one signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordLoginTest {
    private LocalApiServer server;
    private IAccountService account;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        account = ServiceManager.getService(IAccountService.class);
        account.init(app, new AccountPopUpProvider(app));
        // Clearing the user means the id of 0 checked after the wrong password means that nobody
        // is signed in, not an account left over from an earlier test.
        account.clearCurrentUser();
        // The start's launch tasks: app log, then the drama SDK, whose login follows the account's.
        AppLogInitializer.INSTANCE.init(app, false, null, false);
        ShortPlayInitHelper.INSTANCE.init();
        IShortPlayService drama = ServiceManager.getService(IShortPlayService.class);
        // The test goes on only once the drama service reports that it has initialised.
        await(drama::isInited);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The login button ignores taps within 500 ms of the last one: let the clock pass first. */
    private static void tap(View v) {
        // Advances the main looper's clock by one second, twice the 500 ms window, and runs any
        // tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    @Test
    public void wrongPasswordWarnsThenRightPasswordSignsIn() throws Exception {
        PasswordLoginActivity page = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        TextView login = page.findViewById(R.id.account_tv_pl_bottom_text);
        ((EditText) page.findViewById(R.id.account_et_phone_num)).setText("138 0000 1001");
        ((EditText) page.findViewById(R.id.account_et_password)).setText("wrong-pass");
        // The spaced number has 11 digits once its spaces are dropped, and "wrong-pass" has 10
        // characters, above the minimum of six.
        assertTrue("11 digits and a 6+ character password", login.isEnabled());
        tap(login);
        // With the agreement not yet accepted, the tap raises only the privacy warning toast.
        assertEquals(page.getString(R.string.account_privacy_warning), ShadowToast.getTextOfLatestToast());
        // Tapping the bottom tips row accepts the agreement, and the button stays enabled.
        page.findViewById(R.id.account_ll_pl_bottom_tips).performClick();
        assertTrue(login.isEnabled());

        tap(login);
        TextView warn = page.findViewById(R.id.account_tv_password_warn);
        await(() -> warn.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", warn.getText().toString());
        // The first element of the user id pair stays 0 while nobody is signed in.
        assertEquals(0L, (long) account.getUserIdPair().getFirst());

        ((EditText) page.findViewById(R.id.account_et_password)).setText("mira123456");
        // Changing the password text hides the warning right away, with no wait.
        assertEquals(View.GONE, warn.getVisibility());
        tap(login);
        await(() -> account.getUserIdPair().getFirst() == 1001L);
        // The recorded mobile is the typed number with its spaces removed, 13800001001.
        assertEquals("phone_password", AccountManager2.INSTANCE.getLastLoginMethod());
        assertEquals("13800001001", AccountManager2.INSTANCE.getLastLoginMobile());
    }
}
