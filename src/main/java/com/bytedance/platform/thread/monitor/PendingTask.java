package com.bytedance.platform.thread.monitor;

import com.bytedance.platform.thread.NamedExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posted when a task is queued and removed when a worker takes it; it runs only when the task
 * is still waiting after the monitor's record delay, and then reports the executor and the task.
 */
public class PendingTask implements Runnable {
    private final NamedExecutor executor;
    private final Runnable task;
    private final long queuedTime = System.currentTimeMillis();

    public PendingTask(NamedExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("executor", executor.getName());
            json.put("task", String.valueOf(task));
            json.put("waiting_ms", System.currentTimeMillis() - queuedTime);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        PoolMonitor.dispatch("task_waiting_too_long", json);
    }
}
