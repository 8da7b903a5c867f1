/*
 * Holds a single pending Runnable, runs it the next time any fragment resumes and then clears it,
 * while destroying a fragment discards it unrun. The fragment and WebView arguments only reach the
 * proxy guard, and the attach, pause and stop callbacks do nothing else. Because the slot is
 * process-wide, whichever fragment resumes first triggers the runnable.
 */
package com.evsaria.android.m_web.storage

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object FragmentLifecycleHelper {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * One shared slot: setPendingRunnable overwrites any earlier value, including with null.
     */
    private var pendingRunnable: Runnable? = null

    fun setPendingRunnable(runnable: Runnable?) {
        this.pendingRunnable = runnable
    }

    fun onFragmentAttached(fragment: Fragment, webView: WebView?) {
        if (PatchProxy.proxy(arrayOf(fragment, webView), this, patchRedirect, false, 18325).isSupported) return
    }

    fun onFragmentResumed(fragment: Fragment, webView: WebView?) {
        if (PatchProxy.proxy(arrayOf(fragment, webView), this, patchRedirect, false, 18328).isSupported) return
        
        // The slot is cleared only after run returns, so a runnable that throws stays pending for
        // the next resume.
        pendingRunnable?.run()
        pendingRunnable = null
    }

    fun onFragmentPaused(fragment: Fragment, webView: WebView?) {
        if (PatchProxy.proxy(arrayOf(fragment, webView), this, patchRedirect, false, 18326).isSupported) return
    }

    fun onFragmentStopped(fragment: Fragment, webView: WebView?) {
        if (PatchProxy.proxy(arrayOf(fragment, webView), this, patchRedirect, false, 18327).isSupported) return
    }
    
    fun onFragmentDestroyed(fragment: Fragment, webView: WebView?) {
        if (PatchProxy.proxy(arrayOf(fragment, webView), this, patchRedirect, false, 18324).isSupported) return
        
        // Destroy drops the runnable without running it.
        pendingRunnable = null
    }
}
