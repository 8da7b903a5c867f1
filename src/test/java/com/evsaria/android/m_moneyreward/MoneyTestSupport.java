package com.evsaria.android.m_moneyreward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.utils.ContextSupplier;

import java.util.function.BooleanSupplier;

import com.evsaria.android.network.LocalApiTestSupport;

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
            server = LocalApiTestSupport.freshServer();
        }
        LocalApiTestSupport.pointAt(app, server);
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
