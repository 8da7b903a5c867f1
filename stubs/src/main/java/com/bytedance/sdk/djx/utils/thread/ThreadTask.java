// Stand-in for the drama SDK's (com.bytedance.sdk.djx) ThreadTask: a task for ThreadPool.
package com.bytedance.sdk.djx.utils.thread;

public abstract class ThreadTask implements Runnable {
}
