/*
 * Robolectric tests of the drama SDK's account handling against a local drama API server, with a
 * signed-in app user set up before each test. They cover the token obtained at init and its
 * replacement by a phone login, and the user info passed to a registered listener. They also cover
 * a reported config value, the first-init flag and time on a later launch, and init failing
 * without its config asset. Two tests clear a static field first to act like a fresh process,
 * because singletons outlive each test within the run.
 */
package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.djx.DjxSdk;
import com.bytedance.sdk.djx.net.response.TokenManager;
import com.bytedance.sdk.djx.utils.DjxUtils;
import com.evsaria.android.network.LocalApiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The drama SDK starts with a token from the API; login and logout replace it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortPlayAccountTest {
    private DramaApiTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        // Signs the app user in before each test; the login test then expects the server to map
        // the new token to user 1001.
        LocalApiTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initGetsATokenThenLoginReplacesIt() throws Exception {
        AtomicReference<String> init = new AtomicReference<>();
        DjxSdk.init(RuntimeEnvironment.getApplication(), "SDK_Setting_YOUR_APP_ID.json", com.bytedance.sdk.djx.DJXSdkConfig.a().a());
        DjxSdk.setInitCallback((success, message) -> init.set(success + ":" + message));
        await(() -> init.get() != null);
        // "true:" means init succeeded with an empty message.
        assertEquals("true:", init.get());
        // Before any login the SDK holds a device token; after the phone login the stored "tk"
        // must start with djx-phone- and map to user 1001 on the server.
        assertTrue(TokenManager.getInstance().getToken().startsWith("djx-device-"));

        AtomicReference<String> login = new AtomicReference<>();
        // LoginResultCallback wraps the SimpleCallback, so its outcome arrives as "ok" or "failed
        // " plus the message.
        TokenManager.getInstance().update(LoginType.PHONE, new LoginResultCallback(new SimpleCallback() {
            @Override
            public void onSuccess() {
                login.set("ok");
            }

            @Override
            public void onFailure(String message) {
                login.set("failed " + message);
            }
        }));
        await(() -> login.get() != null);
        assertEquals("ok", login.get());
        String token = DjxUtils.getPrefStore().getString("tk", null);
        assertTrue(token.startsWith("djx-phone-"));
        assertEquals(1001, server.server.store().dramaUser(token, -1));
    }

    @Test
    public void userInfoReachesListenersAndTeenPasswordIsReported() throws Exception {
        // as in a new process: no drama user yet (an earlier test's sign-in leaves the same user in the store)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.evsaria.android.sp_module.shortplay.user.UserConfigStore.class, "currentConfig", null);
        AtomicReference<UserInfo2> changed = new AtomicReference<>();
        // Registers a listener that stores the UserInfo2 it is given; after g.a(null, 1, null) it
        // must receive the server's seeded nickname.
        new RegisterUserInfoCallback(changed::set).onSuccess();
        com.bytedance.sdk.djx.net.callback.g.a(null, 1, null);
        await(() -> changed.get() != null);
        assertEquals("Mira Local", changed.get().getNickName());

        AtomicReference<org.json.JSONObject> reported = new AtomicReference<>();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("teen_pw", "1234");
        // The config request carries teen_pw; the server answers with the value it stored, which
        // must be 1234.
        com.bytedance.sdk.djx.net.callback.g.a(params, new ReportConfigCallback(result -> reported.set(result.getData())));
        await(() -> reported.get() != null);
        assertEquals("1234", reported.get().getString("teen_pw"));
    }

    @Test
    public void aLaterLaunchIsNotTheFirstInitAndKeepsTheFirstInitTime() throws Exception {
        // as in a new process on the third launch: the first launch stored its init time, the second the flag
        org.robolectric.util.ReflectionHelpers.setStaticField(ShortPlayServiceImpl.class, "initState", 0);
        // Pretends an earlier launch stored first-init time 1000 and cleared is_first_init;
        // starting the SDK must report not first-inited and leave 1000 in place.
        DjxUtils.getPrefStore().putLong(ShortPlayServiceImpl.SP_KEY_FIRST_INIT_TIME, 1000L);
        DjxUtils.getPrefStore().putBoolean("is_first_init", false);
        DramaApiTestServer.startSdk();
        assertFalse(ShortPlayServiceImpl.INSTANCE.isFirstInited());
        assertEquals(1000L, DjxUtils.getPrefStore().getLong(ShortPlayServiceImpl.SP_KEY_FIRST_INIT_TIME, 0));
    }

    @Test
    public void initFailsWithoutTheConfigAsset() throws Exception {
        // The stored token is read first so the test can show a failed init leaves it unchanged.
        String tokenBefore = DjxUtils.getPrefStore().getString("tk", null);
        AtomicReference<String> init = new AtomicReference<>();
        DjxSdk.init(RuntimeEnvironment.getApplication(), "missing.json", com.bytedance.sdk.djx.DJXSdkConfig.a().a());
        DjxSdk.setInitCallback((success, message) -> init.set(String.valueOf(success)));
        await(() -> init.get() != null);
        assertEquals("false", init.get());
        assertEquals(tokenBefore, DjxUtils.getPrefStore().getString("tk", null));
        // A failed init also leaves the SDK without a widget factory.
        assertNull(DjxSdk.factory());
    }
}
