// Stand-in for the vboost SDK (android.ss.com.vboost): asks the vendor for CPU/GPU boosts during
// heavy work (media editing); there is no vendor service here, so it only keeps the application.
package android.ss.com.vboost;

import android.app.Application;

public final class CapabilityScheduler {
    private static volatile Application application;

    private CapabilityScheduler() {
    }

    public static void registerApplication(Application app) {
        application = app;
    }

    public static boolean isRegistered() {
        return application != null;
    }
}
