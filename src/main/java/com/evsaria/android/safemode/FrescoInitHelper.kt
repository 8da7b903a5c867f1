/*
 * Queues Fresco initialization as a LaunchTask on the application context, using FrescoInitTask as
 * the runnable that calls FrescoInitializer.init. initFresco only builds and enqueues the task;
 * the initialization itself happens when the task's runnable is run.
 */
package com.evsaria.android.safemode

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.launcher.constants.ProcessMode
import com.ss.android.socialbase.launcher.constants.TaskThreadMode
import com.ss.android.socialbase.launcher.core.LaunchTask
import com.ss.android.socialbase.launcher.depend.ILaunchRunnable
import com.evsaria.android.shell.image.FrescoInitializer
import com.evsaria.android.superb.R
import com.evsaria.android.utils.ContextSupplier

object FrescoInitHelper {
    @JvmStatic
    private val changeQuickRedirect: ChangeQuickRedirect? = null

    fun initFresco() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 20049).isSupported) return
        // The task is registered for every process mode and uses the init_fresco string resource
        // as its id.
        LaunchTask.with(ContextSupplier.getApplicationContext())
            .id(R.string.init_fresco)
            .name("init_fresco")
            .processMode(ProcessMode.ALL)
            .threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
            .launchRunnable(FrescoInitTask)
            .enqueue()
    }

    /**
     * This is a stateless singleton, so repeated initFresco calls hand the same runnable object to
     * each new task.
     */
    object FrescoInitTask : ILaunchRunnable {
        @JvmStatic
        private val changeQuickRedirect: ChangeQuickRedirect? = null

        override fun run() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 20048).isSupported) return
            FrescoInitializer.init(ContextSupplier.getApplicationContext())
        }
    }
}
