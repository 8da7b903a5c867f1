// Stand-in for the push SDK's launcher-badge client: knows whether the app is in front (a badge is
// only shown while it is not).
package com.ss.android.newmedia.redbadge;

import android.content.Context;

public final class RedBadgeControlClient {
    private static volatile RedBadgeControlClient sInstance;
    private final Context context;
    private boolean resumed;

    private RedBadgeControlClient(Context context) {
        this.context = context;
    }

    public static RedBadgeControlClient inst(Context context) {
        if (sInstance == null) {
            synchronized (RedBadgeControlClient.class) {
                if (sInstance == null) {
                    sInstance = new RedBadgeControlClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void onResume() {
        resumed = true;
    }

    public synchronized void onPause() {
        resumed = false;
    }

    public synchronized boolean isResumed() {
        return resumed;
    }
}
