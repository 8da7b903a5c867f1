/*
 * Activity whose only work happens on creation: it asks the ILiveSaasService from ServiceManager
 * to run createDouYinOpenApi with this activity. onCreate and onResume wrap their super calls in
 * ActivityAgent.onTrace begin and end markers. onStop hands the activity to
 * LiveSaasDouyinAccountActivityHook, and the super.onStop() call is kept in a separate twin
 * method.
 */
package com.evsaria.android.base.livesaas

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.m_live_saas.ILiveSaasService

class LiveSaasDouyinAccountActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports support, the whole body, including super.onCreate, is skipped.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10016).isSupported) {
            return
        }
        // The begin marker precedes super.onCreate and the end marker follows the service call, so
        // the traced span covers both.
        ActivityAgent.onTrace("com.evsaria.android.base.livesaas.LiveSaasDouyinAccountActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // The service can be absent; the ?. call then skips creation entirely.
        val liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
        liveSaasService?.createDouYinOpenApi(this)
        ActivityAgent.onTrace("com.evsaria.android.base.livesaas.LiveSaasDouyinAccountActivity", "onCreate", false)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10017).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.base.livesaas.LiveSaasDouyinAccountActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.base.livesaas.LiveSaasDouyinAccountActivity", "onResume", false)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10014).isSupported) {
            return
        }
        // This override does not call super.onStop() itself; it only passes this activity to the
        // hook.
        LiveSaasDouyinAccountActivityHook.dispatchPreDrawOnStop(this)
    }

    /**
     * The one place in this class that calls super.onStop(); it is public, so code holding this
     * activity can invoke it.
     */
    fun `LiveSaasDouyinAccountActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10019).isSupported) {
            return
        }
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The focus flag is passed to PatchProxy boxed as byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any>((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 10020).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.base.livesaas.LiveSaasDouyinAccountActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
