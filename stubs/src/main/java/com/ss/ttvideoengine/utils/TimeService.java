// Stand-in for the video engine's (TTVideoEngine) time source: server time unless forced to local time.
package com.ss.ttvideoengine.utils;

public class TimeService {
    private static boolean forceLocal;
    private static String host;

    public static void setForceUseLocalTime(boolean force, String timeHost) {
        forceLocal = force;
        host = timeHost;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
