/*
 * Wraps a scheduled thread pool so that, while PoolMonitor is enabled, each command given to
 * execute gets a delayed PendingTask on the monitor handler and each run gets a delayed
 * ExecutionTask. execute creates the record, decorateTask moves it from the raw command to the
 * wrapper the pool queues, beforeExecute cancels it and starts the run timer, and afterExecute
 * cancels that timer. A callback fires on the monitor thread only if the wait or the run outlasts
 * its delay.
 */
package com.bytedance.platform.thread;

import android.text.TextUtils;

import com.bytedance.platform.thread.monitor.ExecutionTask;
import com.bytedance.platform.thread.monitor.PendingTask;
import com.bytedance.platform.thread.monitor.PoolMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

class MonitoredScheduledExecutor extends ScheduledThreadPoolExecutor implements NamedExecutor {
    private String name;

    public MonitoredScheduledExecutor(int corePoolSize, ThreadFactory threadFactory, String name) {
        super(corePoolSize, threadFactory);
        this.name = name;
    }

    public MonitoredScheduledExecutor(int corePoolSize,
                                      ThreadFactory threadFactory,
                                      RejectedExecutionHandler handler, String name) {
        super(corePoolSize, threadFactory, handler);
        this.name = name;
    }

    @Override
    public String getName() {
        // A null or empty name falls back to a fixed default.
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return "PlatformScheduleExecutor";
        }
    }

    /**
     * Set in beforeExecute and read in afterExecute; both hooks run on the same worker thread
     * around one task, so each thread sees only the task it is running.
     */
    private ThreadLocal<ExecutionTask> currentTask = new ThreadLocal<>();
    /**
     * Keyed first by the submitted command, then by its wrapper; a concurrent map because
     * submitting threads and workers touch it at once.
     */
    private Map<Runnable, PendingTask> pendingTasks = new ConcurrentHashMap<>();

    @Override
    public void execute(Runnable command) {
        PendingTask record = null;
        if (PoolMonitor.isEnabled()) {
            record = new PendingTask(this, command);
            pendingTasks.put(command, record);
            PoolMonitor.postRecord(record);
        }
        try {
            super.execute(command);
        } catch (RejectedExecutionException e) {
            if (record != null) {
                // decorateTask may already have moved the record under the wrapper key.
                pendingTasks.values().remove(record);
                PoolMonitor.removeRecord(record);
            }
            throw e;
        }
    }

    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
        // Workers see the wrapper, so the pending record is keyed by it before it is queued.
        PendingTask record = pendingTasks.remove(runnable);
        // Tasks sent through schedule or submit do not pass through execute, so they have no
        // record here and nothing is moved.
        if (record != null) {
            pendingTasks.put(task, record);
        }
        return super.decorateTask(runnable, task);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (PoolMonitor.isEnabled()) {
            PoolMonitor.removeRecord(pendingTasks.remove(r));
            ExecutionTask task = new ExecutionTask(this, t, r);
            currentTask.set(task);
            PoolMonitor.postTask(task);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (PoolMonitor.isEnabled()) {
            PoolMonitor.removeTask(currentTask.get());
        }
    }
}
