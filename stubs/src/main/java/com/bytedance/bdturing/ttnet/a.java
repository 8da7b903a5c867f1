// Stand-in for the captcha SDK's (com.bytedance.bdturing) network setup; the stand-in sends no requests.
package com.bytedance.bdturing.ttnet;

public final class a {
    private static boolean ready;

    private a() {
    }

    public static void b() {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }
}
