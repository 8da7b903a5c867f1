package com.evsaria.android.sp_module.shortplay;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.shell.applog.AppLogInitializer;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Starts the local API server (its seed data) and points the app's API host at it. */
final class DramaApiTestServer {
    final LocalApiServer server;

    DramaApiTestServer() throws IOException {
        server = LocalApiTestSupport.freshServer();
        ContextSupplier.setApplicationContext(RuntimeEnvironment.getApplication());
        SettingService.getInstance().setValue(NetworkConstants.KEY_API_HOST, server.baseUrl());
        NetworkConstants.reload();
    }

    /** Starts the drama SDK as the app does (ShortPlayInitHelper) and waits until it is up. */
    static IShortPlayService startSdk() throws Exception {
        // The Application sets these in attachBaseContext; the tests' plain Application does not.
        ContextSupplier.application = RuntimeEnvironment.getApplication();
        ContextSupplier.applicationContext = RuntimeEnvironment.getApplication();
        AppLogInitializer.INSTANCE.init(RuntimeEnvironment.getApplication(), false, null, false);
        ShortPlayInitHelper.INSTANCE.init();
        IShortPlayService service = ServiceManager.getService(IShortPlayService.class);
        LocalApiTestSupport.await(service::isInited);
        return service;
    }

    /**
     * Starts the drama SDK and signs in as the login screens do (the SDK sends a guest token until then; the
     * history is the signed-in user's).
     */
    static IShortPlayService startSdkSignedIn() throws Exception {
        IShortPlayService service = startSdk();
        LocalApiTestSupport.signIn();
        java.util.concurrent.atomic.AtomicReference<String> login = new java.util.concurrent.atomic.AtomicReference<>();
        service.login(LoginType.PHONE, new SimpleCallback() {
            @Override
            public void onSuccess() {
                login.set("ok");
            }

            @Override
            public void onFailure(String message) {
                login.set(message);
            }
        });
        LocalApiTestSupport.await(() -> login.get() != null);
        org.junit.Assert.assertEquals("ok", login.get());
        return service;
    }

    void stop() {
        server.stop();
    }
}
