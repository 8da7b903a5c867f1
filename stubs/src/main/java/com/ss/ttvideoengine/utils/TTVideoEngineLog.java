// Stand-in for the video engine's (TTVideoEngine) log switch.
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {
    private static int logFlag;
    private static int level;

    public static void turnOn(int flag, int on) {
        logFlag = flag;
        level = on;
    }

    public static boolean isOn() {
        return level != 0;
    }
}
