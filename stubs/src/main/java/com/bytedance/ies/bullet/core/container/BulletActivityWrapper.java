// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): wraps the host Activity and passes its lifecycle,
// watched through the Application's lifecycle callbacks, to the registered delegates.
package com.bytedance.ies.bullet.core.container;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BulletActivityWrapper implements IBulletActivityWrapper {
    private final WeakReference<Activity> activityRef;
    private final List<IBulletActivityDelegate> delegates = new CopyOnWriteArrayList<>();
    private Application.ActivityLifecycleCallbacks callbacks;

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

    private void watch() {
        Activity activity = activityRef.get();
        if (callbacks != null || activity == null) {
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
