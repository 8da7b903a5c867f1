/*
 * Checks that the old-style bridge's is_login call follows the account's state. The test starts
 * the local API server, confirms the registered web service and registers the old handlers. It
 * then initialises the account and the user center signed out, opens BrowserActivity and expects
 * is_login to read 0. Next it signs in on the server, refreshes the user info and expects 1. The
 * order matters: the handlers are registered and the account is cleared before the page is built,
 * and the server is stopped in finally whatever fails.
 */
package com.evsaria.android.m_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ies.web.jsbridge.IESJsBridge;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_web.old_jsb.common.JsHandlerRegistry;
import com.evsaria.android.module.usercenter.UserDataManager;
import com.evsaria.android.webui.BrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

/** The registered WebService's old-style handlers answer a page's is_login with the account's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceLoginBridgeTest {

    /**
     * Sends is_login with callback id 1 and returns the code from the params of the last message
     * the bridge sent, so the answer must be sent before handleMessage returns.
     */
    private static int isLogin(IESJsBridge bridge) throws Exception {
        bridge.handleMessage("{\"func\":\"is_login\",\"__callback_id\":\"1\",\"params\":{}}");
        List<JSONObject> sent = bridge.getSentMessages();
        return sent.get(sent.size() - 1).getJSONObject("__params").getInt("code");
    }

    @Test
    public void isLoginFollowsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalApiServer server = LocalApiTestSupport.start(app);
        try {
            IWebService web = ServiceManager.getService(IWebService.class);
            assertSame(WebService.INSTANCE, web);
            JsHandlerRegistry.INSTANCE.registerHandlers();
            // Looking up launchWXMiniPro shows that registerHandlers filled the web service's
            // method table.
            assertNotNull(web.getMethod("launchWXMiniPro"));
            IAccountService account = ServiceManager.getService(IAccountService.class);
            account.init(app, new AccountPopUpProvider(app));
            // Signed out before the user center starts: its start reads the stored user on another thread.
            account.clearCurrentUser();
            UserDataManager.getInstance().init(app);

            Intent intent = new Intent(app, BrowserActivity.class).putExtra("url", "https://main-app.example/");
            BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            IESJsBridge bridge = page.getBrowserFragment().getOldBridge();
            assertEquals(0, isLogin(bridge));
            // The server now has a signed-in user, and refreshUserInfo below is the step the test
            // waits on before asking is_login again.
            LocalApiTestSupport.signIn();

            // done[0] marks that the callback ran and done[1] keeps its result; an array lets the
            // lambda write to both.
            boolean[] done = new boolean[2];
            account.refreshUserInfo(false, ok -> {
                done[0] = true;
                done[1] = ok;
                return kotlin.Unit.INSTANCE;
            });
            // Polls at most 250 times with 20 ms sleeps, about 5 seconds, and idles the main
            // looper each round so work posted by the refresh runs; if the callback never comes,
            // done[1] stays false and the next assertion fails.
            for (int i = 0; i < 250 && !done[0]; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(true, done[1]);
            assertEquals(1, isLogin(bridge));
        } finally {
            server.stop();
        }
    }
}
