/*
 * Runs this activity's lifecycle callbacks through the base class a, each behind the same guard.
 * Every override first calls PatchProxy.proxy with its own method number, and does nothing more
 * when the returned result reports isSupported. Otherwise it makes the super call, with
 * ActivityAgent.onTrace calls keyed by class and method name around it. onStop hands off to
 * TikTokEntryActivityStopHelper.
 */
package com.evsaria.android.superb.dyapi

import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.platform.douyin.a

class TikTokEntryActivity : a() {

    /**
     * Runs the base onStop() unless PatchProxy reports the call handled. Because it is public,
     * code outside this class can call it, which a super.onStop() call itself does not allow.
     */
    fun stopSuper() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23211).isSupported) {
            super.onStop()
        }
    }

    /**
     * The trace brackets the super call: onTrace with true is sent before it and onTrace with
     * false after it.
     */
    override fun onCreate(bundle: Bundle?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 23208).isSupported) {
            ActivityAgent.onTrace("com.evsaria.android.superb.dyapi.TikTokEntryActivity", "onCreate", true);
            super.onCreate(bundle);
            ActivityAgent.onTrace("com.evsaria.android.superb.dyapi.TikTokEntryActivity", "onCreate", false);
        }
    }

    override fun onResume() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23209).isSupported) {
            ActivityAgent.onTrace("com.evsaria.android.superb.dyapi.TikTokEntryActivity", "onResume", true);
            super.onResume();
            ActivityAgent.onTrace("com.evsaria.android.superb.dyapi.TikTokEntryActivity", "onResume", false);
        }
    }

    override fun onStop() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23206).isSupported) {
            // The stop is routed through a helper, which ends in stopSuper()
            TikTokEntryActivityStopHelper.onStop(this);
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // hasFocus is packed into the proxy arguments as a Byte, 1 or 0. Here only the opening
        // trace with true is sent, with no closing false.
        if (!PatchProxy.proxy(arrayOf<Any?>(if (hasFocus) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 23212).isSupported) {
            ActivityAgent.onTrace("com.evsaria.android.superb.dyapi.TikTokEntryActivity", "onWindowFocusChanged", true);
            super.onWindowFocusChanged(hasFocus);
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
