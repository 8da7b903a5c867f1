package com.ss.android.websocket.ws.polices;

/**
 * Pings at the interval the server asked for, or every 30 seconds when it asked for none; never
 * more often than every 5 seconds.
 */
public class DefaultHeartBeatPolicy implements HeartBeatPolicy {
    private static final long DEFAULT_INTERVAL = 30_000L;
    private static final long MIN_INTERVAL = 5_000L;

    @Override
    public long getHeartBeatInterval(long pingIntervalFromServer) {
        if (pingIntervalFromServer <= 0) {
            return DEFAULT_INTERVAL;
        }
        return Math.max(MIN_INTERVAL, pingIntervalFromServer);
    }
}
