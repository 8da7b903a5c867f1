/*
 * Forwards a like or unlike from the page to the feed service for one item. The item id arrives as
 * a string and must parse to a positive Long. The request then runs as a task committed to
 * CancelableTaskManager. The callback comes from that task, with the original parameters echoed
 * back in data.
 */
package com.evsaria.android.m_web.bridge

import android.text.TextUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.utils.CancelableTaskManager
import org.json.JSONObject

/**
 * 点赞actionLikeStatus
 */
class LikeBridge {

    @BridgeMethod(value = "action.likeStatus", sync = "ASYNC")
    fun likeOrUnlike(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("like") like: Boolean,
        @BridgeParam("item_id") itemId: String,
        @BridgeParam("cell_type") cellType: Int
    ) {
        // The data object is built before validation, so every error reply also carries the echoed
        // parameters.
        val data = JSONObject()
        try {
            data.put("like", like)
            data.put("item_id", itemId)
            data.put("cell_type", cellType)
        } catch (ignored: Throwable) {
        }
        // An empty id is rejected here with its own message, before any numeric parsing.
        if (TextUtils.isEmpty(itemId)) {
            bridgeContext.callback(
                BridgeResult.createErrorResult("item id is null", data)
            )
            return
        }
        val itemIdLong = itemId.toLongOrNull()
        // This rejects non-numeric ids, since "abc" parses to null, and also zero or negative ids
        // such as "0" or "-5". An id of "123" passes as 123L.
        if (itemIdLong == null || itemIdLong <= 0) {
            bridgeContext.callback(
                BridgeResult.createErrorResult("item id error: $itemId", data)
            )
            return
        }

        CancelableTaskManager.inst().commit {
            val service = ServiceManager.getService(IFeedCellService::class.java)
            if (service != null) {
                try {
                    // The last argument is always 2 for calls made from this bridge.
                    val result = service.diggCell(itemIdLong, cellType.toInt(), like, 2)
                    if (result.isSuccess) {
                        bridgeContext.callback(
                            BridgeResult.createSuccessResult(data)
                        )
                    } else {
                        // The error message joins the status code, the description and the
                        // exception with "=" separators.
                        bridgeContext.callback(
                            BridgeResult.createErrorResult("${result.statusCode}=${result.description}=${result.exception}", data)
                        )
                    }
                } catch (ignored: Throwable) {
                    // Any throw from diggCell, or from reading its result, becomes an error that
                    // carries the throwable's string form.
                    bridgeContext.callback(
                        BridgeResult.createErrorResult("${ignored}", data)
                    )
                }
            }
        }
    }
}
