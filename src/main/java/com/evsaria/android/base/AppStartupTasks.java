package com.evsaria.android.base;

import com.ss.android.common.util.ToolUtils;
import com.evsaria.android.base.init.PreLaunchTasks;
import com.evsaria.android.shell.AppInitializer;
import com.evsaria.android.utils.ContextSupplier;

/**
 * The start tasks every edition of the app enqueues (shell/AppInitializer: task delayer, log level,
 * websocket, quality report, downloader, router, Fresco, docker base) and the pre-tasks nothing else
 * enqueues (base/init/PreLaunchTasks). start() is called from the Application's onCreate once safe
 * mode is not needed; the app's subclass (SuperbApplication) adds its own tasks in initComponents
 * around these, then launches the runner.
 */
public class AppStartupTasks {

    /** Whether this process is the app's main process; set by start() before initComponents runs. */
    protected boolean isMainProcess;

    public void start() {
        isMainProcess = ToolUtils.isMainProcess(ContextSupplier.application);
        initComponents();
    }

    public void initComponents() {
        new AppInitializer().runStartupTasks();
        PreLaunchTasks.enqueue(ContextSupplier.application);
    }
}
