/*
 * Sets up Frankie and then schedules a remote patch load. init4 configures the shared Frankie
 * instance with a server URL and a SafeFrankieConfig built from the application. It then commits
 * LoadRemotePatchTask to CancelableTaskManager, so the load runs through that manager instead of
 * inline.
 */
package com.evsaria.android.safemode

import android.app.Application
import com.bytedance.frankie.Frankie
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.evsaria.android.safemode.hotfix.SafeFrankieConfig
import com.evsaria.android.utils.CancelableTaskManager

object SafeHotfixHelper {
    @JvmStatic
    private var changeQuickRedirect: ChangeQuickRedirect? = null

    fun init4(application: Application){
        if (PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 19960).isSupported) return
        ALog.i("SafeHotfixHelper","init start")
        var frank = Frankie.getInstance();
        //init Frankie
        with(frank){
            setServerUrl("https://hotfix.example/api/plugin/config/v3/")
            init(SafeFrankieConfig(application))
        }
        //load remote patch
        CancelableTaskManager
            .inst()
            .commit(LoadRemotePatchTask)
        ALog.i("SafeHotfixHelper","init end")
    }

    /**
     * Calls Frankie.getInstance() again instead of capturing a reference, so it relies on the same
     * singleton that init4 configured before committing this task.
     */
    internal object LoadRemotePatchTask:Runnable{
        @JvmStatic
        private var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun run() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 19959).isSupported) return
            ALog.i("SafeHotfixHelper", "loadRemotePatch")
            Frankie.getInstance().loadRemotePatch()
        }
    }
}
