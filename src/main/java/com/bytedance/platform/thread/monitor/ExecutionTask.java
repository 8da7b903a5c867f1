package com.bytedance.platform.thread.monitor;

import com.bytedance.platform.thread.NamedExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posted when a task starts running and removed when it ends; it runs only when the task is
 * still running after the monitor's task delay, and then reports the executor, the thread and
 * where that thread is now.
 */
public class ExecutionTask implements Runnable {
    private final NamedExecutor executor;
    private final Thread thread;
    private final Runnable task;
    private final long startTime = System.currentTimeMillis();

    public ExecutionTask(NamedExecutor executor, Thread thread, Runnable task) {
        this.executor = executor;
        this.thread = thread;
        this.task = task;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("executor", executor.getName());
            json.put("thread", thread.getName());
            json.put("task", String.valueOf(task));
            json.put("running_ms", System.currentTimeMillis() - startTime);
            json.put("stack", PoolMonitor.formatStackTrace(thread.getStackTrace()));
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        PoolMonitor.dispatch("task_running_too_long", json);
    }
}
