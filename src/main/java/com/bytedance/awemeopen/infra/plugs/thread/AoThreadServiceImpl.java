/*
 * Supplies the app's thread service through four executors and a main-thread Handler. Work is
 * split into CPU, IO and single-threaded "logic" pools. The CPU and logic pools have bounded
 * queues and the IO pool hands tasks straight to threads, so a task none of them can take falls
 * through rejectHandler to the shared fixedPool. Main-thread helpers run a task inline when
 * already on the main looper and post it otherwise, so callers cannot assume the task is
 * asynchronous.
 */
package com.bytedance.awemeopen.infra.plugs.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.bytedance.awemeopen.servicesapi.thread.AoThreadService;
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@BdpServiceImpl(owner = "thread.owner", priority = -9, desc = "默认线程池实现类", title = "线程池实现类", services = AoThreadService.class)
public class AoThreadServiceImpl implements AoThreadService {

    /**
     * Static, so every instance posts to and removes from the same main-looper queue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Core and max are equal, e.g. 8 cores gives 6 threads and 4 cores gives 2. With an unbounded
     * queue the pool never grows past that and execute does not reject, which makes it the
     * overflow target.
     */
    private static final ThreadPoolExecutor fixedPool = new ThreadPoolExecutor(
            Math.max(2, cpuCount - 2),
            Math.max(2, cpuCount - 2),
            30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new BdpThreadFactory("FIX", Process.THREAD_PRIORITY_DEFAULT)
    );

    /**
     * Extra threads beyond core start only once the 64-slot queue is full. With 8 cores there are
     * 7 core threads and a 16-thread max, so the 81st concurrent task is rejected and runs on
     * fixedPool.
     */
    private final ThreadPoolExecutor cpuPool = new ThreadPoolExecutor(
            Math.max(4, cpuCount - 1),
            Math.max(8, cpuCount * 2), 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(64),
            new BdpThreadFactory("CPU", Process.THREAD_PRIORITY_DEFAULT),
            rejectHandler
    );

    /**
     * One thread runs logic tasks one at a time in submission order, but tasks arriving while 64
     * are queued go to fixedPool and lose that ordering.
     */
    private final ThreadPoolExecutor logicPool = new ThreadPoolExecutor(
            1,
            1,
            30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(64),
            new BdpThreadFactory("Logic", Process.THREAD_PRIORITY_DEFAULT),
            rejectHandler
    );

    /**
     * SynchronousQueue holds nothing, so each task needs an idle or new thread. Up to 64 run at
     * once, the 65th is rejected to fixedPool, and idle threads exit after 60 seconds because core
     * is 0.
     */
    private final ThreadPoolExecutor ioPool = new ThreadPoolExecutor(
            0,
            64, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new BdpThreadFactory("IO", Process.THREAD_PRIORITY_DEFAULT),
            rejectHandler
    ) {
        @Override
        public void execute(Runnable command) {
            try {
                super.execute(command);
            } catch (OutOfMemoryError e) {
                // No memory for a new IO thread: fall back to the CPU pool
                executeOnCpu(command);
            }
        }
    };

    // Tasks rejected by a bounded pool run on the unbounded fixed pool instead
    private static final RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
        // The rejecting executor is ignored; the task always goes to fixedPool, whose unbounded
        // queue accepts it.
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            fixedPool.execute(r);
        }
    };

    static {
        // Every fixedPool thread is a core thread, so without this none would ever exit; now they
        // end after 30 idle seconds.
        fixedPool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this method returns, and
        // removeMainThreadCallback cannot cancel it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Besides callers, ioPool uses this as its fallback when a new IO thread cannot be created.
     */
    public void executeOnCpu(Runnable runnable) {
        cpuPool.execute(runnable);
    }

    @Override
    public void executeOnIo(Runnable runnable) {
        ioPool.execute(runnable);
    }

    @Override
    public void executeOnLogic(Runnable runnable) {
        logicPool.execute(runnable);
    }

    @Override
    public void removeMainThreadCallback(Runnable runnable) {
        // Only removes posts still pending in mainHandler's queue.
        mainHandler.removeCallbacks(runnable);
    }

    @Override
    public void runOnMainThreadDelayed(Runnable runnable, long delay) {
        // A zero or negative delay goes through runOnMainThread, so it may run inline instead of
        // being posted.
        if (delay <= 0) {
            runOnMainThread(runnable);
        } else {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Each factory has its own ThreadGroup and counter, so threads are named like "BdpPool-IO-1",
     * "BdpPool-IO-2", counting from 1 per pool.
     */
    private static class BdpThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        private final ThreadGroup threadGroup = new ThreadGroup("BdpPool");
        private final String namePrefix;
        private final int threadPriority;

        BdpThreadFactory(String poolFlag, int priority) {
            threadGroup.setDaemon(false);
            // Raises the group ceiling so it never clamps the priority set on the threads below.
            threadGroup.setMaxPriority(Thread.MAX_PRIORITY);
            namePrefix = threadGroup.getName() + "-" + poolFlag + "-";
            threadPriority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            final Thread thread = new Thread(threadGroup, runnable, namePrefix + threadCounter.getAndIncrement(), 0) {
                @Override
                public void run() {
                    // Process.setThreadPriority acts on the calling thread, so it must run inside
                    // the new thread, not in newThread.
                    Process.setThreadPriority(threadPriority);
                    super.run();
                }

            };
            // A new Thread inherits daemon status and priority from its creator; both are reset so
            // pool threads don't copy whichever thread triggered their creation.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
