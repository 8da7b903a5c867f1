/*
 * Drives the new-style bridge from a page in BrowserActivity by calling
 * JsBridgeManager.handleMessage with the activity's WebView, a page URL and a JSON message. setUp
 * registers the storage, view-close and network-state modules with d.a.a before the activity is
 * built, so every test finds them. The login tests also start the local server, sign the account
 * out and start the user center, and only then register LoginModule. Results are added to a call's
 * result list as modules answer, so the login tests count them to check that each call is answered
 * exactly once, even when later changes of user arrive.
 */
package com.evsaria.android.m_web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.d;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.sdk.bridge.js.spec.c;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.m_account.manager.AccountManager2;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.m_account.view.third.DYAuthorizeActivity;
import com.evsaria.android.module.usercenter.UserDataManager;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.webui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localapi.LocalApiServer;

/** Calls from a page in BrowserActivity reach the registered bridge modules, grouped by purpose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBridgeCallTest {
    /**
     * A listed host, used for the calls that should be allowed; tests that need another URL pass
     * it explicitly.
     */
    private static final String PAGE = "https://main-app.example/page";
    private BrowserActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives ContextSupplier the test application before the modules and the activity are
        // created.
        ContextSupplier.setApplicationContext(app);
        // setUp runs before every test, so the modules are registered again each time, before the
        // activity is built.
        d.a.a(new StorageBridge());
        d.a.a(new ViewCloseModule());
        d.a.a(new NetworkStateBridge());
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("url", PAGE);
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        webView = activity.getBrowserFragment().getWebView();
    }

    /**
     * Returns only the first result, which suits calls answered at once.
     */
    private BridgeResult call(String url, String func, String params) {
        return callFor(url, func, params).getResults().get(0);
    }

    /**
     * Uses callback id cb1 and pastes params in as raw text, so params must already be a valid
     * JSON object string. Returns the call itself so callers can read results added later.
     */
    private c callFor(String url, String func, String params) {
        return JsBridgeManager.handleMessage(webView, url,
                "{\"func\":\"" + func + "\",\"__callback_id\":\"cb1\",\"params\":" + params + "}");
    }

    /** The local server, a signed-out account and the user center that follows it, as the app starts them. */
    private LocalApiServer startSignedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalApiServer server = LocalApiTestSupport.start(app);
        IAccountService account = ServiceManager.getService(IAccountService.class);
        account.init(app, new AccountPopUpProvider(app));
        AccountManager2.instance.initialize(app);
        // The account is cleared before UserDataManager.init, so the user center starts with no
        // user.
        account.clearCurrentUser();
        UserDataManager.getInstance().init(app);
        // Runs the work that init posted to the main looper before LoginModule is registered, so
        // login calls begin from a settled signed-out state.
        shadowOf(Looper.getMainLooper()).idle();
        d.a.a(new LoginModule());
        return server;
    }

    @Test
    public void storageKeepsWhatThePageStores() {
        // Both calls are expected to return code 1, and the read's data must contain the stored
        // v1.
        assertEquals(1, call(PAGE, "app.setStorage", "{\"key\":\"k\",\"data\":\"v1\"}").getCode());
        BridgeResult read = call(PAGE, "app.getStorage", "{\"key\":\"k\"}");
        assertEquals(1, read.getCode());
        assertTrue(read.getData().toString().contains("v1"));
    }

    @Test
    public void appInfoAndNavigation() {
        assertEquals(1, call(PAGE, "app.getNetworkState", "{}").getCode());
        // view.close finishes the hosting activity, and isFinishing shows this without moving the
        // lifecycle further.
        assertEquals(1, call(PAGE, "view.close", "{}").getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownMethodsAndPagesOutsideTheWhitelistAreRefused() {
        assertEquals(BridgeResult.CODE_NOT_FOUND, call(PAGE, "app.noSuchMethod", "{}").getCode());
        // A file URL is not an allowed host, so even a known method gets no privilege, while the
        // unknown method on a listed page gets not-found.
        assertEquals(BridgeResult.CODE_NO_PRIVILEGE, call("file:///sdcard/x.html", "app.getStorage", "{\"key\":\"k\"}").getCode());
    }

    /** The account drops its user (sign-out, expired session): the user center tells its listeners. */
    private static void signOut() {
        // Idling runs the notifications posted to the main looper, so any results they add are
        // present before the assertions.
        ServiceManager.getService(IAccountService.class).clearCurrentUser();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachLoginCallIsAnsweredOnce() throws Exception {
        LocalApiServer server = startSignedOut();
        try {
            c first = callFor(PAGE, "app.login", "{}");
            c second = callFor(PAGE, "app.login", "{}");
            // the session ends before the user signs in: both calls learn it once
            signOut();
            // After the first sign-out, each of the two pending calls holds exactly one result.
            assertEquals(1, first.getResults().size());
            assertEquals(1, second.getResults().size());

            // a later change of user is no answer to the calls made before
            signOut();
            // Still one each: once a call has been answered, the second sign-out adds nothing to
            // it.
            assertEquals(1, first.getResults().size());
            assertEquals(1, second.getResults().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cancelledLoginIsNotAnsweredAgainByALaterChangeOfUser() throws Exception {
        LocalApiServer server = startSignedOut();
        try {
            c login = callFor(PAGE, "app.login", "{}");
            // Douyin sign-in without Douyin installed ends the login as cancelled
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYAuthorizeActivity.class)
                    .putExtra("platform", "aweme").putExtra("bundle_request_type", 1);
            // Building the authorize activity with platform aweme and request type 1 runs its
            // start, which ends the pending login as cancelled. The idle then delivers that
            // answer.
            Robolectric.buildActivity(DYAuthorizeActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, login.getResults().size());

            signOut();
            // The cancelled call keeps its single result when the user changes later.
            assertEquals(1, login.getResults().size());
        } finally {
            server.stop();
        }
    }
}
