/*
 * Handles a synchronous web bridge call that turns the bottom bar on for the activity's first
 * fragment and returns a BridgeResult directly. Success requires the activity to be a
 * FragmentActivity whose first fragment implements FeedListState. Any other case, or an exception
 * thrown on the way, returns an error result.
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

class DisableSwipeBridge {
    @BridgeMethod(sync = "SYNC", value = "view.disableTabSwitch")
    fun disableSwipe(@BridgeContext context: IBridgeContext): BridgeResult {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 17865)
        // A supported hotfix proxy supplies the whole result in place of the code below.
        if (result.isSupported) return result.result as BridgeResult

        kotlin.runCatching {

            // runCatching is inline, so the returns inside its lambda leave disableSwipe itself
            // rather than just the lambda.
            val fragmentActivity = context.activity as? FragmentActivity ?: return BridgeResult.createErrorResult()
            // Only the fragment at index 0 is checked, and an empty fragment list becomes null and
            // therefore an error result.
            val fragmentList = fragmentActivity.supportFragmentManager?.fragments?.takeIf {
                it.isNotEmpty()
            }?.get(0)
            (fragmentList as? FeedListState)?.setBottomBarAllowed(true)
                    ?: return BridgeResult.createErrorResult()

        }.onFailure {
            return BridgeResult.createErrorResult()
        }
        return BridgeResult.createSuccessResult()
    }

    companion object {
        // Hotfix redirect hook consulted at the start of each method
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
