package com.evsaria.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities (oldest first) and how many are started, fed by
 * StackLifecycleCallbacks, which the Application registers.
 */
public final class ActivityStackManager {
    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();
    private static int startedCount = 0;

    private ActivityStackManager() {
    }

    /** The activity on top of the stack, or null when there is none. */
    public static Activity getTopActivity() {
        return getTopNActivity(1);
    }

    /** The top activity that is neither finishing nor destroyed, looking down the stack. */
    public static Activity getValidTopActivity() {
        synchronized (STACK) {
            for (int i = STACK.size() - 1; i >= 0; i--) {
                Activity activity = STACK.get(i).get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /** The n-th activity from the top (1 = top, 2 = the one beneath it), or null. */
    public static Activity getTopNActivity(int n) {
        synchronized (STACK) {
            prune();
            int index = STACK.size() - n;
            if (n < 1 || index < 0) {
                return null;
            }
            return STACK.get(index).get();
        }
    }

    /** True while no activity is started (app not visible). */
    public static boolean isAppBackGround() {
        return startedCount <= 0;
    }

    private static void prune() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            if (STACK.get(i).get() == null) {
                STACK.remove(i);
            }
        }
    }

    private static void remove(Activity activity) {
        synchronized (STACK) {
            for (int i = STACK.size() - 1; i >= 0; i--) {
                Activity a = STACK.get(i).get();
                if (a == null || a == activity) {
                    STACK.remove(i);
                }
            }
        }
    }

    public static class StackLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            remove(activity);
            synchronized (STACK) {
                STACK.add(new WeakReference<>(activity));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // a resumed activity is the top one
            remove(activity);
            synchronized (STACK) {
                STACK.add(new WeakReference<>(activity));
            }
            ContextSupplier.setTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0) {
                startedCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
            if (ContextSupplier.topActivity == activity) {
                ContextSupplier.setTopActivity(getTopActivity());
            }
        }
    }
}
