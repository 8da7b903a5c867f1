// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): one start-up task, built and
// enqueued on the application's Launcher. A task runs once its pre-tasks (by id) are done and its
// barrier (if any) is released.
package com.ss.android.socialbase.launcher.core;

import android.content.Context;

import com.ss.android.socialbase.launcher.constants.ProcessMode;
import com.ss.android.socialbase.launcher.constants.TaskThreadMode;
import com.ss.android.socialbase.launcher.depend.AbsLaunchListener;
import com.ss.android.socialbase.launcher.depend.ILaunchCondition;
import com.ss.android.socialbase.launcher.depend.ILaunchRunnable;

public final class LaunchTask {
    private final Context context;
    private String name;
    private int id;
    private int[] preTasks = new int[0];
    private int barrier;
    private TaskThreadMode threadMode = TaskThreadMode.CPU_INTENSIVE;
    private ProcessMode processMode = ProcessMode.MAIN;
    private int threadPriority = Integer.MIN_VALUE;
    private ILaunchRunnable runnable;
    private ILaunchCondition condition;
    private AbsLaunchListener listener;

    // set by the Launcher
    long enqueuedAt;
    long readyAt;
    boolean claimed;

    private LaunchTask(Context context) {
        this.context = context;
    }

    public static LaunchTask with(Context context) {
        return new LaunchTask(context);
    }

    public LaunchTask name(String name) {
        this.name = name;
        return this;
    }

    public LaunchTask id(int id) {
        this.id = id;
        return this;
    }

    public LaunchTask preTasks(int... ids) {
        this.preTasks = ids == null ? new int[0] : ids.clone();
        return this;
    }

    public LaunchTask barrier(int barrierId) {
        this.barrier = barrierId;
        return this;
    }

    public LaunchTask threadMode(TaskThreadMode mode) {
        this.threadMode = mode;
        return this;
    }

    public LaunchTask processMode(ProcessMode mode) {
        this.processMode = mode;
        return this;
    }

    public LaunchTask threadPriority(int priority) {
        this.threadPriority = priority;
        return this;
    }

    public LaunchTask launchRunnable(ILaunchRunnable runnable) {
        this.runnable = runnable;
        return this;
    }

    public LaunchTask launchCondition(ILaunchCondition condition) {
        this.condition = condition;
        return this;
    }

    public LaunchTask launchListener(AbsLaunchListener listener) {
        this.listener = listener;
        return this;
    }

    public void enqueue() {
        Launcher.get(context).enqueue(this);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int[] getPreTasks() {
        return preTasks.clone();
    }

    public int getBarrier() {
        return barrier;
    }

    public TaskThreadMode getThreadMode() {
        return threadMode;
    }

    public ProcessMode getProcessMode() {
        return processMode;
    }

    public int getThreadPriority() {
        return threadPriority;
    }

    ILaunchRunnable getRunnable() {
        return runnable;
    }

    ILaunchCondition getCondition() {
        return condition;
    }

    AbsLaunchListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "LaunchTask{" + name + ", id=" + id + ", " + threadMode + "}";
    }
}
