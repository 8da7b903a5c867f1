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
     * The welfare entrance and the task page that the start loads from the server once its delay has passed and
     * the drama SDK has the user, as in a new process (the app loads them once a process, so a load an earlier test
     * started and lost is not kept).
     */
    public static void loadWelfareEntrance() throws InterruptedException {
        LocalApiTestSupport.signIn();  // the task page is the signed-in user's
        ReflectionHelpers.setStaticField(MoneyRewardService.class, "hasLoad", false);
        // with the entrance, a new process asks once for the task page (the welfare tab's scheme)
        ReflectionHelpers.setStaticField(MoneyRewardService.class, "hasAutoRequestTaskPage", false);
        // and a repository of its own: none of an earlier test's requests in flight (a call made while one runs is
        // dropped), and its urls on this test's API host (a repository keeps the host it was built with)
        kotlin.Lazy<?> repository = ReflectionHelpers.getField(MoneyRewardService.INSTANCE, "networkRequestDelegate$delegate");
        Object fresh = new com.evsaria.android.m_moneyreward.manager.MoneyRewardRepository();
        for (java.lang.reflect.Field field : fresh.getClass().getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                ReflectionHelpers.setField(repository.getValue(), field.getName(), ReflectionHelpers.getField(fresh, field.getName()));
            }
        }
        LocalApiTestSupport.await(() -> ReflectionHelpers.<Boolean>getStaticField(MoneyRewardService.class, "hasLoad")
                && MoneyRewardService.INSTANCE.getWelfareTabJumpBundle() != null, 100);
    }

    /**
     * The watch-drama task manager as in a new process: no task page and no timer yet. Returns it, so the test
     * can wait for the task page that loading the entrance asks for (the timer runs only once its tasks are known).
     */
    static Object freshTaskPageManager() {
        for (java.lang.reflect.Method m : MoneyRewardService.class.getDeclaredMethods()) {
            if (m.getName().startsWith("getTaskPageManager$")) {  // internal: its name carries the module's
                try {
                    Object manager = m.invoke(MoneyRewardService.INSTANCE);
                    ReflectionHelpers.setField(manager, "taskPageData", null);
                    ReflectionHelpers.setField(manager, "timerRunning", false);
                    return manager;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no task page manager");
    }
}
