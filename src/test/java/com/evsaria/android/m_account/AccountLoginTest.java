/*
 * Runs the account module's login paths against a LocalApiServer started for each test. setUp
 * starts the server, initialises the account service, points AccountManager2 at this test's
 * preferences, clears the user, records every LoginAction into a list, and runs app log and
 * short-play init the way the start does. The SMS test reads the issued code from the server's
 * store and submits a code sure to differ first and then the real one, so the same page shows both
 * the refusal and the sign-in. The other tests cover an empty phone, refresh and session expiry,
 * and the third-party authorize page when the authorizing app is absent.
 */
package com.evsaria.android.m_account;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_account.callback.LoginAction;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_account.view.login.LoginActivity;
import com.evsaria.android.m_account.view.third.DYAuthorizeActivity;
import com.evsaria.android.shell.applog.AppLogInitializer;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

/** Phone + SMS code login through the login page; the account service's user refresh and session expiry; over the local API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {
    /**
     * Phone number for the SMS login; the server's account for it is user 1001 in the assertions
     * below.
     */
    private static final String MOBILE = "13800001001";
    private LocalApiServer server;
    private IAccountService account;
    /**
     * Filled by the listener registered in setUp; tests compare the exact sequence, so order
     * matters.
     */
    private final List<LoginAction> actions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh server for each test, stopped in tearDown.
        server = LocalApiTestSupport.start(app);
        account = ServiceManager.getService(IAccountService.class);
        assertNotNull("IAccountService is registered", account);
        account.init(app, new AccountPopUpProvider(app));
        // init runs once a JVM: point the account store at this test's preferences
        AccountManager2.instance.initialize(app);
        account.clearCurrentUser();
        // Registered after clearCurrentUser, so nothing from clearing the user is recorded.
        account.registerLoginActionListener(actions::add);
        // The start's launch tasks: app log, then the drama SDK, whose login follows the account's.
        AppLogInitializer.INSTANCE.init(app, false, null, false);
        ShortPlayInitHelper.INSTANCE.init();
        // Waits until the short-play service reports init done, so its login can follow the
        // account's in the SMS test.
        await(ServiceManager.getService(IShortPlayService.class)::isInited);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the login page with enter_from and source extras, runs it to resumed and idles the
     * main looper so work queued during setup has run.
     */
    private LoginActivity open() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                        .putExtra("enter_from", "mine").putExtra("source", "test")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void smsLoginSignsInTheUserHoldingThePhone() throws Exception {
        LoginActivity page = open();
        ((EditText) page.findViewById(R.id.account_login_mobile)).setText(MOBILE);
        page.findViewById(R.id.account_login_send_code).performClick();
        // The code is issued asynchronously, so the test waits until the server store has one for
        // MOBILE.
        await(() -> server.store().lastSmsCode(MOBILE) != null);
        String code = server.store().lastSmsCode(MOBILE);

        // Picks a code sure to differ from the real one: 0000, or 1111 when the real code is 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) page.findViewById(R.id.account_login_code)).setText(wrong);
        page.findViewById(R.id.account_login_button).performClick();
        // A wrong code ends the attempt as LOGIN_CANCEL; the user id stays 0 and the page stays
        // open for another try.
        await(() -> actions.contains(LoginAction.LOGIN_CANCEL));
        assertEquals(0L, (long) account.getUserIdPair().getFirst());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.account_login_code)).setText(code);
        page.findViewById(R.id.account_login_button).performClick();
        await(() -> actions.contains(LoginAction.LOGIN_SUCCESS));
        // The real code signs in the server's user 1001, binds the phone and closes the page.
        assertEquals(1001L, (long) account.getUserIdPair().getFirst());
        assertTrue(account.hasBindMobile());
        assertTrue(page.isFinishing());
        // A non-empty token shows the session was stored.
        assertFalse(account.getTTToken().isEmpty());
        // the drama SDK is signed in too (no longer the guest), so the Mine tab gets the user
        assertFalse("0".equals(ServiceManager.getService(IShortPlayService.class).getUserInfo().getUserId()));
    }

    @Test
    public void emptyPhoneIsRefusedWithoutARequest() {
        LoginActivity page = open();
        // The button is clicked with the phone field left empty.
        page.findViewById(R.id.account_login_button).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_input_mobile),
                ShadowToast.getTextOfLatestToast());
        // The only recorded action is LOGIN_SHOW, from opening the page, so no login attempt was
        // started.
        assertEquals(List.of(LoginAction.LOGIN_SHOW), actions);
    }
    @Test
    public void refreshTakesTheServerSessionAndExpiryDropsIt() throws Exception {
        // Starts from LocalApiTestSupport.signIn instead of the login page; refreshUserInfo must
        // then report ok and user 1001.
        LocalApiTestSupport.signIn();
        // Index 0 records that the callback ran and index 1 its ok flag; an array lets the lambda
        // write both.
        boolean[] refreshed = new boolean[2];
        account.refreshUserInfo(false, ok -> {
            refreshed[0] = true;
            refreshed[1] = ok;
            return kotlin.Unit.INSTANCE;
        });
        await(() -> refreshed[0]);
        assertTrue(refreshed[1]);
        assertEquals(1001L, (long) account.getUserIdPair().getFirst());
        // Auth tokens are looked up per request URL; the feed path under the server base has a
        // non-empty map while signed in.
        assertFalse(account.getAuthTokenMap(server.baseUrl() + "bds/feed/stream/").isEmpty());

        // Expiry is reported with the path alone; after idling, the user is 0, the tokens are gone
        // and the expiry toast shows.
        account.sessionExpire("/bds/feed/stream/", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, (long) account.getUserIdPair().getFirst());
        assertTrue(account.getAuthTokenMap(server.baseUrl() + "bds/feed/stream/").isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_session_expire),
                ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void douyinLoginWithoutDouyinEndsTheLoginAsCancelled() {
        // The platform and request type extras select the third-party authorize flow, and no app
        // is there to answer it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYAuthorizeActivity.class)
                .putExtra("platform", "aweme").putExtra("bundle_request_type", 1);
        DYAuthorizeActivity page = Robolectric.buildActivity(DYAuthorizeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // The full sequence is SHOW, CANCEL, FINISH in that order, with no success in between.
        assertEquals(List.of(LoginAction.LOGIN_SHOW, LoginAction.LOGIN_CANCEL, LoginAction.LOGIN_FINISH), actions);
        assertEquals(0L, (long) account.getUserIdPair().getFirst());
    }
}
