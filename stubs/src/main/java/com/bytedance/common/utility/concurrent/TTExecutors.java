// Stand-in for the common utility library's shared thread pools (com.bytedance.common.utility.concurrent).
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TTExecutors {
    public static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());
    public static final int CORE_POOL_SIZE_NORMAL = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAXIMUM_POOL_SIZE_NORMAL = CPU_COUNT * 2 + 1;

    private static volatile ExecutorService normal;
    private static volatile ExecutorService cpu;

    private TTExecutors() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static ExecutorService getNormalExecutor() {
        if (normal == null) {
            synchronized (TTExecutors.class) {
                if (normal == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE_NORMAL, CORE_POOL_SIZE_NORMAL, 30,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory("tt-normal"));
                    pool.allowCoreThreadTimeOut(true);
                    normal = pool;
                }
            }
        }
        return normal;
    }

    public static ExecutorService getCPUThreadPool() {
        if (cpu == null) {
            synchronized (TTExecutors.class) {
                if (cpu == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(CPU_COUNT, CPU_COUNT, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(), factory("tt-cpu"));
                    pool.allowCoreThreadTimeOut(true);
                    cpu = pool;
                }
            }
        }
        return cpu;
    }
}
