// Stand-in for the rifle base runtime SDK (thread.ThreadUtils): the background executor of the runtime.
package com.bytedance.ies.android.base.runtime.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rifle-runtime");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtils() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
