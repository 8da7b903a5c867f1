/*
 * Gives static access to one Handler bound to the main Looper, so every runnable posted through it
 * runs on the main thread. The Handler is held only through a SoftReference and is rebuilt when
 * that reference is empty. schedule and cancel are aliases for postDelayed2 and removeCallbacks2.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

public class MainHandler {

    private static SoftReference<Handler> handlerRef;

    public static Handler getMainHandler() {
        SoftReference<Handler> sr = MainHandler.handlerRef;
        Handler result;
        // The Handler is created on the first call, and again whenever the garbage collector has
        // cleared the soft reference.
        if (sr == null || (result = sr.get()) == null) {
            result = new Handler(Looper.getMainLooper());
            MainHandler.handlerRef = new SoftReference<>(result);
            return result;
        }
        return result;
    }

    public static void schedule(Runnable command, long delay) {
        postDelayed2(command, delay);
    }

    public static void cancel(Runnable command) {
        removeCallbacks2(command);
    }

    public static void postDelayed2(Runnable command, long delay) {
        getMainHandler().postDelayed(command, delay);
    }

    public static void removeCallbacks2(Runnable command) {
        getMainHandler().removeCallbacks(command);
    }

}
