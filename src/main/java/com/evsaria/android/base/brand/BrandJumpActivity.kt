/*
 * A trampoline activity: it reads a route string from the "open_schema" extra of the intent that
 * launched it, opens that route through SmartRouter, and then finishes. onCreate runs the
 * superclass setup first and then the routing step. Each lifecycle method first asks PatchProxy
 * whether a redirect handles the call, and skips its own body if so. onCreate and onResume wrap
 * their work in matching ActivityAgent start and end traces.
 */
package com.evsaria.android.base.brand

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.AbsActivity
import com.bytedance.router.SmartRouter

class BrandJumpActivity : AbsActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, nothing below runs, not even
        // super.onCreate, so the redirect must do that setup itself.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 9867).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.base.brand.BrandJumpActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        openSchemaFromIntent()
        ActivityAgent.onTrace("com.evsaria.android.base.brand.BrandJumpActivity", "onCreate", false)
    }

    private fun openSchemaFromIntent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9868).isSupported) {
            return
        }

        // A missing intent and an absent or empty extra are handled the same way: the activity
        // closes without routing. The isFinishing check keeps finish from being called again on an
        // activity that is already closing.
        if (intent == null) {
            if (!isFinishing) {
                finish()
            }
            return
        }
        // A null extra becomes an empty string, so the single isEmpty check covers both the absent
        // and the empty case.
        val st = intent?.getStringExtra("open_schema") ?: ""
        if (TextUtils.isEmpty(st)) {
            if (!isFinishing) {
                finish()
            }
            return
        }
        // The route is opened with this activity as the starting context, and only then is finish
        // called, so the target is launched from a live activity.
        SmartRouter.buildRoute(this, st).open()
        finish()
    }

    /**
     * Exposes the superclass onStop, which the onStop override below does not call itself.
     */
    fun callSuperOnStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9869).isSupported) {
            return
        }
        super.onStop()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9870).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.base.brand.BrandJumpActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.base.brand.BrandJumpActivity", "onResume", false)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9865).isSupported) {
            return
        }
        // Stop handling is handed to BrandActivityHook.dispatchPreDraw along with this activity,
        // in place of the superclass onStop.
        BrandActivityHook.dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The Boolean is passed to PatchProxy as a byte: 1 for true, 0 for false.
        if (PatchProxy.proxy(arrayOf((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 9872).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.base.brand.BrandJumpActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
