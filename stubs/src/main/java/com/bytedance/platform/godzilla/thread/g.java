// Stand-in for the godzilla SDK's shared thread pools (obfuscated name kept): a() IO, b()
// scheduled, c() CPU, each made once.
package com.bytedance.platform.godzilla.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class g {
    private static ThreadPoolExecutor io;
    private static ThreadPoolExecutor cpu;
    private static ScheduledThreadPoolExecutor scheduled;

    private g() {
    }

    public static synchronized ThreadPoolExecutor a() {
        if (io == null) {
            io = new ThreadPoolExecutor(0, 16, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> new Thread(r, "godzilla-io"));
        }
        return io;
    }

    public static synchronized ScheduledExecutorService b() {
        if (scheduled == null) {
            scheduled = new ScheduledThreadPoolExecutor(1, r -> new Thread(r, "godzilla-scheduled"));
        }
        return scheduled;
    }

    public static synchronized ThreadPoolExecutor c() {
        if (cpu == null) {
            int n = Math.max(2, Runtime.getRuntime().availableProcessors());
            cpu = new ThreadPoolExecutor(n, n, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> new Thread(r, "godzilla-cpu"));
            cpu.allowCoreThreadTimeOut(true);
        }
        return cpu;
    }
}
