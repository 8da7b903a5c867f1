package com.ss.android.websocket.ws.polices;

import android.content.Context;

/**
 * Like DefaultFailRetryPolicy, but gives up after a fixed number of failures in a row.
 */
public class DefaultLimitFailRetryPolicy extends DefaultFailRetryPolicy {
    public static final int MAX_RETRY_COUNT = 5;

    public DefaultLimitFailRetryPolicy(Context context) {
        super(context);
    }

    @Override
    public boolean shouldRetry(int failCount) {
        return failCount <= MAX_RETRY_COUNT && super.shouldRetry(failCount);
    }
}
