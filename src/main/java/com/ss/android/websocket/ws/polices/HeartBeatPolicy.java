package com.ss.android.websocket.ws.polices;

/**
 * How often a connected socket is pinged so that the server and proxies keep it open.
 */
public interface HeartBeatPolicy {
    /**
     * @param pingIntervalFromServer the interval the server asked for in its handshake (ms), 0 if none
     * @return milliseconds between pings
     */
    long getHeartBeatInterval(long pingIntervalFromServer);
}
