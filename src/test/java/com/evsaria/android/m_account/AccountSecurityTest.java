/*
 * Tests the bound phone pages of a signed-in account against a LocalApiServer. setUp starts the
 * server, initialises the router and account service, signs in and waits for a user refresh, so
 * each test starts with 13800001001 as the account's mobile. The change test opens account
 * security by route, follows the mobile row to the change page, sends an SMS code to a new number,
 * submits a wrong code and then the right one, and checks the new number on the account, on the
 * server and, after a pause and resume, on the security row. The one-key test gives the shadow
 * telephony manager a SIM number, has SecurityPhoneManager request it, and binds it through the
 * page the bind path routes to.
 */
package com.evsaria.android.m_account;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_account.manager.SecurityPhoneManager;
import com.evsaria.android.m_account.view.AccountActivity;
import com.evsaria.android.m_account.view.ModifyMobileNumberActivity;
import com.evsaria.android.m_account.view.bind.OneKeyBindActivity;
import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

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

/**
 * Account security shows the bound phone, the change page binds a new one by its SMS code, and
 * the bind page is the carrier's one-key bind when the carrier gives the SIM's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSecurityTest {
    /**
     * Two numbers different from the signed-in one, so each bind visibly changes the account's
     * mobile.
     */
    private static final String NEW_MOBILE = "13900002002";
    private static final String SIM_MOBILE = "13900003003";
    private LocalApiServer server;
    private IAccountService account;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        SmartRouter.init(app);
        account = ServiceManager.getService(IAccountService.class);
        account.init(app, new AccountPopUpProvider(app));
        AccountManager2.instance.initialize(app);
        LocalApiTestSupport.signIn();
        // Only the callback having run is awaited; its ok flag is not checked here.
        boolean[] refreshed = new boolean[1];
        account.refreshUserInfo(false, ok -> {
            refreshed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        await(() -> refreshed[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChangePageReplacesTheNumberOnlyWithTheRightCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmartRouter.buildRoute(app, "//user/account_security").open();
        ActivityController<AccountActivity> security = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TextView mobileRow = security.get().findViewById(R.id.account_security_mobile);
        // The row masks the middle four digits of the bound number.
        assertTrue(mobileRow.getText().toString().contains("138****1001"));

        mobileRow.performClick();
        // Clicking the mobile row starts the change page, read from the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyMobileNumberActivity.class.getName(), next.getComponent().getClassName());
        ModifyMobileNumberActivity page = Robolectric.buildActivity(ModifyMobileNumberActivity.class, next).setup().get();
        // The change page uses the bind layout's views, with the modify title in its title view.
        assertEquals(app.getString(R.string.account_modify_mobile_title),
                ((TextView) page.findViewById(R.id.account_bind_title)).getText().toString());

        ((EditText) page.findViewById(R.id.account_bind_mobile)).setText(NEW_MOBILE);
        page.findViewById(R.id.account_bind_send_code).performClick();
        await(() -> server.store().lastSmsCode(NEW_MOBILE) != null);
        String code = server.store().lastSmsCode(NEW_MOBILE);

        ((EditText) page.findViewById(R.id.account_bind_code)).setText(code.equals("0000") ? "1111" : "0000");
        page.findViewById(R.id.account_bind_submit).performClick();
        // String.valueOf turns a missing toast text into the string null, so the wait keeps
        // polling until the error toast shows.
        await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
        // After the refusal the account still holds the old number.
        assertEquals("13800001001", AccountManager2.instance.getCurrentAccount().getMobile());

        ((EditText) page.findViewById(R.id.account_bind_code)).setText(code);
        page.findViewById(R.id.account_bind_submit).performClick();
        await(page::isFinishing);
        assertEquals(NEW_MOBILE, AccountManager2.instance.getCurrentAccount().getMobile());
        // The server store, looked up by the session token, holds the new number too.
        assertEquals(NEW_MOBILE, server.store().accountInfo(account.getTTToken()).get("mobile").getAsString());

        // Pause and resume, then idle, so the security page's resume work has run before the same
        // row view is checked again.
        security.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mobileRow.getText().toString().contains("139****2002"));
    }

    @Test
    public void oneKeyBindGivesTheAccountTheSimsNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both phone permissions are granted before the line number is set and read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The line number carries a +86 prefix; the account ends up with SIM_MOBILE without it.
        shadowOf(tm).setLine1Number("+86" + SIM_MOBILE);
        // Requested before routing, so the bind path below already leads to the one-key page.
        SecurityPhoneManager.INSTANCE.requestPhone(true);

        SmartRouter.buildRoute(app, SecurityPhoneManager.INSTANCE.getBindPhonePath()).open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyBindActivity.class.getName(), intent.getComponent().getClassName());
        OneKeyBindActivity page = Robolectric.buildActivity(OneKeyBindActivity.class, intent).setup().get();
        // The page shows the SIM number masked in the middle.
        assertEquals("139****3003", ((TextView) page.findViewById(R.id.account_one_key_bind_number)).getText().toString());

        page.findViewById(R.id.account_one_key_bind_submit).performClick();
        // Submitting binds the number on the server and closes the page once the account is
        // updated.
        await(page::isFinishing);
        assertEquals(SIM_MOBILE, AccountManager2.instance.getCurrentAccount().getMobile());
        assertEquals(SIM_MOBILE, server.store().accountInfo(account.getTTToken()).get("mobile").getAsString());

        // Clears the line number and requests it again with a null callback, so what the manager
        // last read is the state with no number.
        shadowOf(tm).setLine1Number(null);
        SecurityPhoneManager.INSTANCE.fetchSecurityPhone(null);
    }
}
