/*
 * Answers the synchronous, public "app.currentChannelId" bridge call with the list position of the
 * hosting activity's first fragment, returned as "channelId". It succeeds only when the activity
 * is a FragmentActivity and its first fragment implements FeedListState. Every other case,
 * including any thrown error, yields an error result.
 */
package com.evsaria.android.m_web.bridge

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.superb.i_feedui.listener.FeedListState
import org.json.JSONObject

/**
 * 返回当前feed流频道号
 *
 */
class ChannelIdBridge{
    @BridgeMethod(value = "app.currentChannelId", privilege = "public", sync = "SYNC")
    @Suppress("UNUSED_PARAMETER")
    fun currentChannelId(@BridgeContext context: IBridgeContext):BridgeResult{
        try {
            (context.activity as? FragmentActivity)?.let {
                val fragments = it.supportFragmentManager?.getFragments()
                if (fragments != null && fragments.isNotEmpty()) {
                    // Only index 0 is checked, so if the feed fragment sits later in the list the
                    // call returns an error.
                    fragments[0]?.let {
                        if (it is FeedListState) {
                            val position = it.getListPosition()
                            val payload = JSONObject().apply {
                                put("channelId", position)
                            }
                            return BridgeResult.createSuccessResult(payload)
                        }
                    }
                }
            }

            return BridgeResult.createErrorResult()
        } catch(e:Throwable) {
            return BridgeResult.createErrorResult()
        }
    }
}
