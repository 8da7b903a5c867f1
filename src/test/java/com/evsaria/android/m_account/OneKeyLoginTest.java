package com.evsaria.android.m_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_account.view.login.OneKeyLoginActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.shell.applog.AppLogInitializer;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import localapi.LocalApiServer;

/** Carrier one-key login (//user/one_key_login): the SIM's number is shown masked, one tap signs its account in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyLoginTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void oneTapSignsInTheSimsAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        IAccountService account = ServiceManager.getService(IAccountService.class);
        account.init(app, new AccountPopUpProvider(app));
        account.clearCurrentUser();
        AppLogInitializer.INSTANCE.init(app, false, null, false);
        ShortPlayInitHelper.INSTANCE.init();
        IShortPlayService drama = ServiceManager.getService(IShortPlayService.class);
        LocalApiTestSupport.await(drama::isInited, 50);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setLine1Number("+8613800001001");
        shadowOf(tm).setSimOperator("46000");
        com.evsaria.android.m_account.manager.SecurityPhoneManager.INSTANCE.requestPhone(true);
        assertEquals("138****1001", account.getSecurityPhoneNum());

        SmartRouter.init(app);
        SmartRouter.buildRoute(app, "//user/one_key_login").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), intent.getComponent().getClassName());
        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup().get();
        assertEquals("138****1001", ((TextView) page.findViewById(R.id.account_tv_one_key_login_number)).getText().toString());

        page.findViewById(R.id.account_btn_one_key_login).performClick();
        assertEquals(page.getString(R.string.account_one_key_login_remind_agree_user_agreement_toast), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.account_tv_bottom_text).performClick();
        page.findViewById(R.id.account_btn_one_key_login).performClick();
        LocalApiTestSupport.await(() -> account.getUserIdPair().getFirst() == 1001L, 50);
        assertEquals("one_click", AccountManager2.INSTANCE.getLastLoginMethod());
    }
}
