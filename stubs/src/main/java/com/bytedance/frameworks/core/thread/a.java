// Stand-in for the ByteDance thread framework (com.bytedance.frameworks.core.thread.a): the shared worker executor;
// a() is the one instance, b(task) runs a task on a worker thread.
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a {
    private static final a INSTANCE = new a();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tt-worker");
        t.setDaemon(true);
        return t;
    });

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void b(Runnable task) {
        executor.execute(task);
    }
}
