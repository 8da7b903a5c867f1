package com.evsaria.android.m_moneyreward;

import android.app.Application;

import com.evsaria.android.utils.ContextSupplier;

import com.evsaria.android.network.LocalApiTestSupport;

import org.robolectric.util.ReflectionHelpers;

import localapi.LocalApiServer;

/**
 * One local API server for the money tests (the reward services are process-wide singletons that keep
 * what they loaded), and the app's network pointed at it.
 */
public final class MoneyTestSupport {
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

    /**
     * What runs once the delay and the user id are both ready: the welfare entrance and the task page loaded from
     * the server, as in a new process (the app loads them once a process, so a load an earlier test started and
     * lost is not kept).
     */
    public static void loadWelfareEntrance() throws InterruptedException {
        ReflectionHelpers.setStaticField(MoneyRewardService.class, "hasLoad", false);
        // with the entrance, a new process asks once for the task page (the welfare tab's scheme)
        ReflectionHelpers.setStaticField(MoneyRewardService.class, "hasAutoRequestTaskPage", false);
        LoadMoneyAfterUidReady.INSTANCE.invoke();
        LocalApiTestSupport.await(() -> MoneyRewardService.INSTANCE.getWelfareTabJumpBundle() != null);
    }
}
