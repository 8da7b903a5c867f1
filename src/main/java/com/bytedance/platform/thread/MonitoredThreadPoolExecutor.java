/*
 * Wraps a plain thread pool with the same monitoring as the scheduled pool: while PoolMonitor is
 * enabled, execute posts a delayed PendingTask for each command, and beforeExecute cancels it and
 * posts a delayed ExecutionTask, which afterExecute cancels. No re-keying step is needed because
 * this pool hands workers the very Runnable given to execute, so beforeExecute finds the record
 * under the same key.
 */
package com.bytedance.platform.thread;

import android.text.TextUtils;

import com.bytedance.platform.thread.monitor.ExecutionTask;
import com.bytedance.platform.thread.monitor.PendingTask;
import com.bytedance.platform.thread.monitor.PoolMonitor;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class MonitoredThreadPoolExecutor extends ThreadPoolExecutor implements NamedExecutor {
    private String name;

    public MonitoredThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                       TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                       ThreadFactory threadFactory, String name) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.name = name;
    }

    public MonitoredThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                       TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                       ThreadFactory threadFactory,
                                       RejectedExecutionHandler handler, String name) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.name = name;
    }

    @Override
    public String getName() {
        // Uses the same default name as the scheduled pool, so the two kinds cannot be told apart
        // by name when none is given.
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return "PlatformScheduleExecutor";
        }
    }

    private ThreadLocal<ExecutionTask> currentTask = new ThreadLocal<>();
    /**
     * Submitting the same Runnable again before it starts replaces its entry, since the map holds
     * one record per command.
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
                // The two-argument remove drops the entry only if it still maps to this record, so
                // a newer record for the same command is kept. Rejection can also come after
                // queuing, when the pool shuts down and execute takes the command back out before
                // any worker saw it.
                pendingTasks.remove(command, record);
                PoolMonitor.removeRecord(record);
            }
            throw e;
        }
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
