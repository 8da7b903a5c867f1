// Stand-in for the ByteDance thread framework (com.bytedance.frameworks.core.thread.TaskExecutor): the shared worker
// executor under its readable name; submit runs a task on a worker thread (through a).
package com.bytedance.frameworks.core.thread;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        a.a().b(task);
    }
}
