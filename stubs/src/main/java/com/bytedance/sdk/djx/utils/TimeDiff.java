// Stand-in for the drama SDK's (com.bytedance.sdk.djx) clock offset: the server's time as this device
// last learned it from a response's X-Timestamp header.
package com.bytedance.sdk.djx.utils;

public final class TimeDiff {
    private static final TimeDiff INSTANCE = new TimeDiff();
    private volatile long diffMillis;

    public static TimeDiff getInstance() {
        return INSTANCE;
    }

    /** diff = server time - local time, in milliseconds. */
    public void update(long diff) {
        diffMillis = diff;
    }

    public long getServerTimeMillis() {
        return System.currentTimeMillis() + diffMillis;
    }
}
