/*
 * Decides retries from network state alone, with a capped exponential delay: shouldRetry asks the
 * connectivity service whether an active network is connected, and getRetryInterval doubles a 1 s
 * base per failure up to 2 minutes.
 */
package com.ss.android.websocket.ws.polices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Retries for as long as the device has a network, waiting 1 s, 2 s, 4 s ... up to 2 minutes
 * between tries.
 */
public class DefaultFailRetryPolicy implements FailRetryPolicy {
    private static final long BASE_INTERVAL = 1_000L;
    private static final long MAX_INTERVAL = 120_000L;

    private final Context mContext;

    public DefaultFailRetryPolicy(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public boolean shouldRetry(int failCount) {
        return isNetworkAvailable();
    }

    @Override
    public long getRetryInterval(int failCount) {
        // The shift is clamped to 0..16, so failCount 1 gives 1 s, 7 gives 64 s, and 8 would give
        // 128 s but is capped at 120 s; zero or negative counts give 1 s.
        int shift = Math.max(0, Math.min(failCount - 1, 16));
        return Math.min(MAX_INTERVAL, BASE_INTERVAL << shift);
    }

    @SuppressWarnings("deprecation")
    protected boolean isNetworkAvailable() {
        // Without a context or a connectivity service, the network counts as present and retries
        // go on.
        if (mContext == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
