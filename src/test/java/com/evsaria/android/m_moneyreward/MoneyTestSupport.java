package com.evsaria.android.m_moneyreward;

import android.app.Application;

import com.evsaria.android.utils.ContextSupplier;

import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

/**
 * One local API server for the money tests (the reward services are process-wide singletons that keep
 * what they loaded), and the app's network pointed at it.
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
}
