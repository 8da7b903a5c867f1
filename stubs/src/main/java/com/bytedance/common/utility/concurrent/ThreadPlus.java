// Stand-in for the common utility library's ThreadPlus (com.bytedance.common.utility.concurrent):
// runs a task (or its own run()) on a new background thread.
package com.bytedance.common.utility.concurrent;

public class ThreadPlus implements Runnable {
    private final Runnable mTask;
    private final String mName;

    public ThreadPlus() {
        this(null, "ThreadPlus", false);
    }

    public ThreadPlus(String name) {
        this(null, name, false);
    }

    public ThreadPlus(Runnable task, String name, boolean lowPriority) {
        mTask = task;
        mName = name == null ? "ThreadPlus" : name;
    }

    @Override
    public void run() {
        if (mTask != null) {
            mTask.run();
        }
    }

    public void start() {
        Thread thread = new Thread(this, mName);
        thread.setDaemon(true);
        thread.start();
    }
}
