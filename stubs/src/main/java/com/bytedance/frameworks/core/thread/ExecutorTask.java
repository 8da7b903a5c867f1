// Stand-in for the ByteDance thread framework (com.bytedance.frameworks.core.thread.ExecutorTask): a task for the
// shared executor (TaskExecutor); the readable name of c.
package com.bytedance.frameworks.core.thread;

public abstract class ExecutorTask extends c {
}
