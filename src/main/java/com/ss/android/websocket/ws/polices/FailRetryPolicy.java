package com.ss.android.websocket.ws.polices;

/**
 * Decides whether and when a socket that failed or closed unexpectedly is opened again.
 * failCount is the number of failures in a row (1 after the first one).
 */
public interface FailRetryPolicy {
    boolean shouldRetry(int failCount);

    /** Milliseconds to wait before the next try. */
    long getRetryInterval(int failCount);
}
