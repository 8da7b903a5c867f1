package com.evsaria.android.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.shell.depend.NetworkDependCallback;
import com.evsaria.android.shell.network.NetworkDependAdapter;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.token.TTTokenManager;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localapi.ApiStore;
import localapi.LocalApiServer;

/** Tests' start of the local API server, with the app's context set and its network pointed at it. */
public final class LocalApiTestSupport {
    private static LocalApiServer current;

    private LocalApiTestSupport() {
    }

    public static LocalApiServer start(Application app) throws IOException {
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        LocalApiServer server = freshServer();
        pointAt(app, server);
        return server;
    }

    /**
     * A server over fresh seed data, on the port of the one before it: the app's singletons that built
     * their URLs from the API host in an earlier test of this JVM reach the new data, not an old server.
     * It knows no session, so the app holds no session token (nor session cookie) of an earlier test either.
     */
    public static synchronized LocalApiServer freshServer() throws IOException {
        TTTokenManager.onSessionChanged("");
        HttpService.getInstance().clearNetworkApiCache();
        int port = 0;
        if (current != null) {
            port = URI.create(current.baseUrl()).getPort();
            current.stop();
        }
        current = LocalApiServer.start(ApiStore.fromSeed(), port);
        return current;
    }

    /** The API host setting names the server, and the app's HTTP client is set up as the start does. */
    public static void pointAt(Application app, LocalApiServer server) {
        SettingService.getInstance().setValue(NetworkConstants.KEY_API_HOST, server.baseUrl());
        NetworkConstants.reload();
        HttpService.getInstance().initHttpClient(null, new NetworkDependAdapter(app, new NetworkDependCallback() {
            @Override
            public void onShareCookieConfigUpdated(String shareCookieHosts) {
            }

            @Override
            public Map<String, String> filterCommonParams(Map<String, String> commonParams) {
                return commonParams;
            }
        }));
    }

    /**
     * Signs the seed's user 1001 in as the app's login page does (the account SDK's SMS login, the code read off the
     * server): the app's requests carry his session from then on.
     */
    public static void signIn() throws InterruptedException {
        String mobile = "13800001001";
        String before = TTTokenManager.getXTTToken();
        com.bytedance.sdk.account.impl.c.a().sendCode(mobile, null);
        await(() -> current.store().lastSmsCode(mobile) != null);
        com.bytedance.sdk.account.impl.c.a().smsLogin(mobile, current.store().lastSmsCode(mobile), null);
        await(() -> !TTTokenManager.getXTTToken().isEmpty() && !TTTokenManager.getXTTToken().equals(before));
    }

    /** Runs the main looper until done holds (the server answers on other threads), at most 20 s; fails when it doesn't. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 0);
    }

    /** As {@link #await(BooleanSupplier)}, moving the main looper's clock on by clockStepMillis each round (for delayed posts). */
    public static void await(BooleanSupplier done, long clockStepMillis) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMillis));
        }
        assertTrue("answer arrived", done.getAsBoolean());
    }
}
