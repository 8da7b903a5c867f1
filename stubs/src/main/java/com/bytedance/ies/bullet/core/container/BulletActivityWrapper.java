// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): wraps the host Activity and passes its lifecycle,
// watched through the Application's lifecycle callbacks, to the registered delegates; once the host passes the lifecycle
// itself (the on* calls), only those calls reach the delegates.
package com.bytedance.ies.bullet.core.container;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class BulletActivityWrapper implements IBulletActivityWrapper {
    private final WeakReference<Activity> activityRef;
    private final List<IBulletActivityDelegate> delegates = new CopyOnWriteArrayList<>();
    private Application.ActivityLifecycleCallbacks callbacks;
    private boolean hostDriven;

    public BulletActivityWrapper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void registerDelegate(IBulletActivityDelegate delegate) {
        if (delegate == null || delegates.contains(delegate)) {
            return;
        }
        delegates.add(delegate);
        watch();
    }

    @Override
    public void unregisterDelegate(IBulletActivityDelegate delegate) {
        delegates.remove(delegate);
    }

    private void hostDrives(Activity activity) {
        if (hostDriven) {
            return;
        }
        hostDriven = true;
        if (callbacks != null && activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
    }

    /** A lifecycle step the host passes: from now on only such calls reach the delegates. */
    private void hostEvent(Activity activity, Consumer<IBulletActivityDelegate> step) {
        hostDrives(activity);
        for (IBulletActivityDelegate d : delegates) step.accept(d);
    }

    @Override public void onCreate(Activity activity, Bundle savedInstanceState) { hostEvent(activity, d -> d.onCreate(activity, savedInstanceState)); }
    @Override public void onStart(Activity activity) { hostEvent(activity, d -> d.onStart(activity)); }
    @Override public void onResume(Activity activity) { hostEvent(activity, d -> d.onResume(activity)); }
    @Override public void onPause(Activity activity) { hostEvent(activity, d -> d.onPause(activity)); }
    @Override public void onStop(Activity activity) { hostEvent(activity, d -> d.onStop(activity)); }

    @Override
    public void onDestroy(Activity activity) {
        hostEvent(activity, d -> d.onDestroy(activity));
        delegates.clear();
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        hostEvent(activity, d -> d.onConfigurationChanged(activity, newConfig));
    }

    // No delegate here listens to state saving, permission results or activity results.
    @Override public void onSaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {}
    @Override public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    private void watch() {
        Activity activity = activityRef.get();
        if (hostDriven || callbacks != null || activity == null) {
            return;
        }
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                if (a == activityRef.get()) for (IBulletActivityDelegate d : delegates) d.onCreate(a, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a == activityRef.get()) for (IBulletActivityDelegate d : delegates) d.onStart(a);
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activityRef.get()) for (IBulletActivityDelegate d : delegates) d.onResume(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activityRef.get()) for (IBulletActivityDelegate d : delegates) d.onPause(a);
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activityRef.get()) for (IBulletActivityDelegate d : delegates) d.onStop(a);
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activityRef.get()) return;
                for (IBulletActivityDelegate d : delegates) d.onDestroy(a);
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                callbacks = null;
                delegates.clear();
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
