package com.bytedance.platform.thread;

/**
 * An executor that has a name, reported by the pool monitor with each slow task.
 */
public interface NamedExecutor {
    String getName();
}
