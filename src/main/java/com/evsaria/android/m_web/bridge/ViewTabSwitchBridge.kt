/*
 * Handles the synchronous view.enableTabSwitch call by telling the activity's first fragment, when
 * it is a FeedListState, to disallow its bottom bar. The BridgeResult is returned directly rather
 * than through a callback.
 */
package com.evsaria.android.m_web.bridge

import androidx.fragment.app.FragmentActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.superb.i_feedui.listener.FeedListState

class ViewTabSwitchBridge {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(value = "view.enableTabSwitch", sync = "SYNC")
    fun enableSwipe(@BridgeContext context: IBridgeContext): BridgeResult {
        // If PatchProxy reports support, its result is returned as the BridgeResult.
        val result = PatchProxy.proxy(arrayOf<Any>(context), this, patchRedirect, false, 17922)
        if (result.isSupported) {
            return result.result as BridgeResult
        }
        return try {
            var fragmentActivity = context.activity as? FragmentActivity
            // Only fragments[0] is examined. An error result comes back when the activity isn't a
            // FragmentActivity, has no fragments, or has a first fragment that isn't a
            // FeedListState, and also when anything throws.
            if (fragmentActivity?.supportFragmentManager?.fragments.isNullOrEmpty().not()) {
                val feedFragment = fragmentActivity?.supportFragmentManager?.fragments!![0] as? FeedListState
                feedFragment?.setBottomBarAllowed(false) ?: return BridgeResult.createErrorResult()
                return BridgeResult.createSuccessResult()
            }
            BridgeResult.createErrorResult()
        } catch (e: Throwable) {
            BridgeResult.createErrorResult()
        }
    }
}
