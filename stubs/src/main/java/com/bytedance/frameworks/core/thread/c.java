// Stand-in for the ByteDance thread framework (com.bytedance.frameworks.core.thread.c): a task that the shared
// executor (a) runs on a worker thread.
package com.bytedance.frameworks.core.thread;

public abstract class c implements Runnable {
    @Override
    public abstract void run();
}
