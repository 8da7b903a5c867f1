package com.evsaria.android.sp_module.shortplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.djx.DjxSdk;
import com.bytedance.sdk.djx.net.response.TokenManager;
import com.bytedance.sdk.djx.utils.DjxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Jobs 1 and 8: the drama SDK starts with a token from the API; login and logout replace it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortPlayAccountTest {
    private DramaApiTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        server.on("/djx/token", form -> "{\"code\":0,\"data\":{\"token\":\"tk-" + form.getOrDefault("login_type", "device")
                + "\",\"expire_seconds\":86400,\"payload\":\"did-1\",\"user\":{\"user_id\":\"42\",\"login_type\":\""
                + form.getOrDefault("login_type", "guest") + "\"}}}");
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
        DramaApiTestServer.await(() -> init.get() != null);
        assertEquals("true:", init.get());
        assertEquals("tk-device", TokenManager.getInstance().getToken());

        AtomicReference<String> login = new AtomicReference<>();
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
        DramaApiTestServer.await(() -> login.get() != null);
        assertEquals("ok", login.get());
        assertEquals("phone", server.requests.get("/djx/token").get("login_type"));
        assertEquals("tk-phone", DjxUtils.getPrefStore().getString("tk", null));
    }

    @Test
    public void userInfoReachesListenersAndTeenPasswordIsReported() throws Exception {
        server.on("/djx/user/info", form -> "{\"status_code\":0,\"data\":{\"user_id\":\"42\",\"nick_name\":\"Ann\",\"login_type\":\"phone\"}}");
        server.on("/djx/user/config", form -> "{\"status_code\":0,\"data\":{\"teen_pw\":\"" + form.get("teen_pw") + "\"}}");
        AtomicReference<UserInfo2> changed = new AtomicReference<>();
        new RegisterUserInfoCallback(changed::set).onSuccess();
        com.bytedance.sdk.djx.net.callback.g.a(null, 1, null);
        DramaApiTestServer.await(() -> changed.get() != null);
        assertEquals("Ann", changed.get().getNickName());
        assertEquals("1", server.requests.get("/djx/user/info").get("type"));

        AtomicReference<org.json.JSONObject> reported = new AtomicReference<>();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("teen_pw", "1234");
        com.bytedance.sdk.djx.net.callback.g.a(params, new ReportConfigCallback(result -> reported.set(result.getData())));
        DramaApiTestServer.await(() -> reported.get() != null);
        assertEquals("1234", reported.get().getString("teen_pw"));
    }

    @Test
    public void initFailsWithoutTheConfigAsset() throws Exception {
        AtomicReference<String> init = new AtomicReference<>();
        DjxSdk.init(RuntimeEnvironment.getApplication(), "missing.json", com.bytedance.sdk.djx.DJXSdkConfig.a().a());
        DjxSdk.setInitCallback((success, message) -> init.set(String.valueOf(success)));
        DramaApiTestServer.await(() -> init.get() != null);
        assertEquals("false", init.get());
        assertTrue(server.requests.isEmpty());
        assertNull(DjxSdk.factory());
    }
}
