// Stand-in for the rifle base runtime SDK (thread.Schedulers): shared executors for short IO jobs.
package com.bytedance.ies.android.base.runtime.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Schedulers {
    private static final ExecutorService SHORT_IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rifle-short-io");
        t.setDaemon(true);
        return t;
    });

    private Schedulers() {
    }

    public static ExecutorService shortIO() {
        return SHORT_IO;
    }
}
