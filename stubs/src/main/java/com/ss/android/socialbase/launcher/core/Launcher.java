// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): the application's task runner.
// Tasks wait for their pre-tasks (by id) and barrier; RUN_WITHOUT_LAUNCHER tasks may run before
// launch(), all others from launch() on. checkAllPreLaunchTaskCompleted runs what the awaited tasks
// still need on the calling thread, then waits for the rest up to the given bound (uptime or real time,
// whichever ends first).
package com.ss.android.socialbase.launcher.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.ss.android.socialbase.launcher.constants.ProcessMode;
import com.ss.android.socialbase.launcher.constants.TaskThreadMode;
import com.ss.android.socialbase.launcher.depend.AbsLaunchListener;
import com.ss.android.socialbase.launcher.logger.Logger;
import com.ss.android.socialbase.launcher.utils.LaunchUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Launcher {
    private static final String TAG = "Launcher";
    /** Bound for requireAllPreLaunchTaskCompleted, which must not hang the caller forever. */
    private static final long REQUIRE_TIMEOUT_MS = 10_000L;
    private static volatile Launcher instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LaunchTask> pending = new ArrayList<>();
    private final List<LaunchTask> scheduled = new ArrayList<>();
    private final Set<Integer> done = new HashSet<>();
    private final Set<Integer> releasedBarriers = new HashSet<>();
    private final List<AbsLaunchListener> globalListeners = new ArrayList<>();
    private boolean launched;
    private boolean debug;
    private Executor cpuExecutor;
    private Executor ioExecutor;
    private ExecutorService ownCpu;
    private ExecutorService ownIo;

    private Launcher(Context context) {
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
    }

    public static Launcher get(Context context) {
        Launcher current = instance;
        if (current == null || current.isOfAnotherApplication(context)) {
            synchronized (Launcher.class) {
                if (instance == null || instance.isOfAnotherApplication(context)) {
                    // one Application per process: another one is a new run (a new test's app)
                    reset();
                    instance = new Launcher(context);
                }
            }
        }
        return instance;
    }

    private boolean isOfAnotherApplication(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application && appContext instanceof Application && app != appContext;
    }

    /** Drops the launcher of a finished run (a new Application in the same VM starts a new one). */
    public static synchronized void reset() {
        Launcher old = instance;
        instance = null;
        if (old != null) {
            if (old.ownCpu != null) old.ownCpu.shutdownNow();
            if (old.ownIo != null) old.ownIo.shutdownNow();
        }
    }

    public Launcher buildConfig(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Launcher cpuExecutor(Executor executor) {
        this.cpuExecutor = executor;
        return this;
    }

    public Launcher ioExecutor(Executor executor) {
        this.ioExecutor = executor;
        return this;
    }

    public Launcher globalLaunchListener(AbsLaunchListener listener) {
        synchronized (this) {
            globalListeners.add(listener);
        }
        return this;
    }

    public void launch() {
        synchronized (this) {
            launched = true;
        }
        Logger.d(TAG, "launch");
        dispatch();
    }

    public void releaseBarrier(int barrierId) {
        synchronized (this) {
            if (!releasedBarriers.add(barrierId)) {
                return;
            }
        }
        dispatch();
    }

    public synchronized boolean isCompleted(int taskId) {
        return done.contains(taskId);
    }

    void enqueue(LaunchTask task) {
        synchronized (this) {
            task.enqueuedAt = SystemClock.uptimeMillis();
            if (task.getProcessMode() == ProcessMode.MAIN && !LaunchUtils.isMainProcess(appContext)) {
                // not for this process: counts as done so that tasks after it are not held up
                markDone(task);
                return;
            }
            pending.add(task);
        }
        dispatch();
    }

    /** Hands every task that can run now to its thread. */
    private void dispatch() {
        List<LaunchTask> ready = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < pending.size(); i++) {
                LaunchTask t = pending.get(i);
                if ((launched || t.getThreadMode() == TaskThreadMode.RUN_WITHOUT_LAUNCHER) && canRun(t)) {
                    pending.remove(i--);
                    t.readyAt = SystemClock.uptimeMillis();
                    scheduled.add(t);
                    ready.add(t);
                }
            }
        }
        for (LaunchTask t : ready) {
            schedule(t);
        }
    }

    private boolean canRun(LaunchTask t) {
        for (int pre : t.getPreTasks()) {
            if (!done.contains(pre)) {
                return false;
            }
        }
        return t.getBarrier() == 0 || releasedBarriers.contains(t.getBarrier());
    }

    private void schedule(final LaunchTask t) {
        Runnable r = () -> run(t);
        switch (t.getThreadMode()) {
            case RUN_WITHOUT_LAUNCHER:
            case MAIN_RIGHT_NOW:
                if (LaunchUtils.isMainThread()) {
                    r.run();
                } else {
                    mainHandler.post(r);
                }
                break;
            case MAIN_POST:
                mainHandler.post(r);
                break;
            case IO_INTENSIVE:
                ioExecutor().execute(r);
                break;
            case CPU_INTENSIVE:
            default:
                cpuExecutor().execute(r);
                break;
        }
    }

    private synchronized Executor cpuExecutor() {
        if (cpuExecutor == null) {
            ownCpu = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), runnable -> new Thread(runnable, "launcher-cpu"));
            cpuExecutor = ownCpu;
        }
        return cpuExecutor;
    }

    private synchronized Executor ioExecutor() {
        if (ioExecutor == null) {
            ownIo = Executors.newCachedThreadPool(runnable -> new Thread(runnable, "launcher-io"));
            ioExecutor = ownIo;
        }
        return ioExecutor;
    }

    private void run(LaunchTask t) {
        List<AbsLaunchListener> listeners;
        synchronized (this) {
            if (t.claimed) {
                return;
            }
            t.claimed = true;
            listeners = new ArrayList<>(globalListeners);
        }
        if (t.getListener() != null) {
            listeners.add(t.getListener());
        }
        int oldPriority = Process.getThreadPriority(Process.myTid());
        if (t.getThreadPriority() != Integer.MIN_VALUE && !LaunchUtils.isMainThread()) {
            Process.setThreadPriority(t.getThreadPriority());
        }
        for (AbsLaunchListener l : listeners) {
            l.onBeforeRun(t);
        }
        long start = SystemClock.uptimeMillis();
        Exception failure = null;
        try {
            if (t.getCondition() == null || t.getCondition().canLaunch()) {
                if (t.getRunnable() != null) {
                    t.getRunnable().run();
                }
            }
        } catch (Exception e) {
            failure = e;
            Logger.e(TAG, "task " + t.getName() + " failed: " + e);
        }
        long end = SystemClock.uptimeMillis();
        if (t.getThreadPriority() != Integer.MIN_VALUE && !LaunchUtils.isMainThread()) {
            Process.setThreadPriority(oldPriority);
        }
        for (AbsLaunchListener l : listeners) {
            l.onAfterRun(t, start, end);
            if (failure != null) {
                l.onLaunchFailed(t, failure, AbsLaunchListener.FAIL_RUN_EXCEPTION);
            } else {
                l.onLaunchSucceed(t, start, end, t.enqueuedAt, t.readyAt);
            }
        }
        synchronized (this) {
            scheduled.remove(t);
            markDone(t);
        }
        dispatch();
    }

    private void markDone(LaunchTask t) {
        if (t.getId() != 0) {
            done.add(t.getId());
        }
        notifyAll();
    }

    /** Runs on this thread what the given tasks still need and can run now; does not wait. */
    public void checkAllPreLaunchTaskCompleted(int... taskIds) {
        checkAllPreLaunchTaskCompleted(0L, taskIds);
    }

    /**
     * Runs on this thread the tasks that the given ones still wait for and that can run now, then
     * waits up to timeoutMs (0: no waiting) for those running elsewhere.
     */
    public void checkAllPreLaunchTaskCompleted(long timeoutMs, int... taskIds) {
        // The bound ends on whichever clock reaches it first: uptime (which a test may advance)
        // or real time (uptime stands still while a paused Robolectric looper waits on this thread).
        long deadline = SystemClock.uptimeMillis() + Math.max(0L, timeoutMs);
        long realDeadline = System.nanoTime() + Math.max(0L, timeoutMs) * 1_000_000L;
        while (true) {
            LaunchTask next;
            synchronized (this) {
                if (allDone(taskIds)) {
                    return;
                }
                next = nextRunnableFor(taskIds);
                if (next == null) {
                    long left = Math.min(deadline - SystemClock.uptimeMillis(),
                            (realDeadline - System.nanoTime()) / 1_000_000L);
                    if (left <= 0) {
                        Logger.d(TAG, "not all completed, going on");
                        return;
                    }
                    try {
                        wait(Math.min(left, 50L));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    continue;
                }
                pending.remove(next);
                if (!scheduled.contains(next)) {
                    next.readyAt = SystemClock.uptimeMillis();
                    scheduled.add(next);
                }
            }
            run(next);
        }
    }

    public void requireAllPreLaunchTaskCompleted(int... taskIds) {
        checkAllPreLaunchTaskCompleted(REQUIRE_TIMEOUT_MS, taskIds);
    }

    private boolean allDone(int[] ids) {
        for (int id : ids) {
            if (!done.contains(id)) {
                return false;
            }
        }
        return true;
    }

    /** A not yet started task, among the awaited ones and what they wait for, that can run now. */
    private LaunchTask nextRunnableFor(int[] ids) {
        Set<Integer> needed = new HashSet<>();
        List<Integer> queue = new ArrayList<>();
        for (int id : ids) {
            queue.add(id);
        }
        while (!queue.isEmpty()) {
            int id = queue.remove(queue.size() - 1);
            if (done.contains(id) || !needed.add(id)) {
                continue;
            }
            LaunchTask t = findById(id);
            if (t != null) {
                for (int pre : t.getPreTasks()) {
                    queue.add(pre);
                }
            }
        }
        for (LaunchTask t : scheduled) {
            if (!t.claimed && needed.contains(t.getId())) {
                return t;
            }
        }
        for (LaunchTask t : pending) {
            if (needed.contains(t.getId()) && (launched || t.getThreadMode() == TaskThreadMode.RUN_WITHOUT_LAUNCHER) && canRun(t)) {
                return t;
            }
        }
        return null;
    }

    private LaunchTask findById(int id) {
        for (LaunchTask t : scheduled) {
            if (t.getId() == id && !t.claimed) return t;
        }
        for (LaunchTask t : pending) {
            if (t.getId() == id) return t;
        }
        return null;
    }
}
