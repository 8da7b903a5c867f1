package com.evsaria.android.m_moneyreward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.shell.depend.NetworkDependCallback;
import com.evsaria.android.shell.network.NetworkDependAdapter;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.socialbase.basenetwork.HttpService;

import java.util.Map;
import java.util.function.BooleanSupplier;

import localapi.LocalApiServer;

/**
 * One local API server for the money tests (the reward services are process-wide singletons that keep
 * what they loaded), the app's network pointed at it, and a wait for async app work.
 */
final class MoneyTestSupport {
    private static LocalApiServer server;

    private MoneyTestSupport() {
    }

    static synchronized LocalApiServer startServer(Application app) throws Exception {
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        if (server == null) {
            server = LocalApiServer.start();
        }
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
        return server;
    }

    /** Runs the main looper until the condition holds (background requests post their results there). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
