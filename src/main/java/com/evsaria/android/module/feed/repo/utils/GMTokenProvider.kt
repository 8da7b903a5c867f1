/*
 * Keeps per-list queues of prepared ad tokens and submits ad loads to the GroMore service. Token
 * callbacks URL-encode each successful token, stamp it with the current time plus minIntervalMs,
 * and queue it under its list id. requestAd runs LoadAdTask through CancelableTaskManager, which
 * calls loadAd with the given request and cache.
 */
package com.evsaria.android.module.feed.repo.utils

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.superb.i_gromore.IGroMoreService
import com.evsaria.android.superb.i_gromore.model.AdCellCache
import com.evsaria.android.superb.i_gromore.model.AdRequestInfo
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.log.Logger
import java.net.URLEncoder
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap

object GMTokenProvider {

    /**
     * Each queue is keyed by list id and holds at most two tokens.
     */
    private val tokenQueues = ConcurrentHashMap<String, ArrayBlockingQueue<AdRequestInfo>>()

    /**
     * A null list id returns null, so the callers' safe calls store nothing.
     */
    private fun getOrCreateQueue(listId: String?): ArrayBlockingQueue<AdRequestInfo>? {
        if (listId != null) {
            var queue = tokenQueues[listId]
            if (queue != null) {
                return queue
            } else {
                queue = ArrayBlockingQueue(2)
                // putIfAbsent returns any queue another thread stored first, so concurrent callers
                // end up sharing one queue.
                return tokenQueues.putIfAbsent(listId, queue) ?: queue
            }
        }
        return null
    }

    // Added to the current time to form a token's timestamp; 30 s unless the GroMore depend provides one.
    private val minIntervalMs: Long
        get() {
            // Read on every access, so a change in the depend's interval applies to the next
            // token.
            val gmService = ServiceManager.getService(IGroMoreService::class.java)
            var ms = 1000L * 30L
            gmService?.getGMDepend()?.let {
                ms = it.getMinIntervalMs()
            }
            return ms
        }

    fun requestAd(requestInfo: AdRequestInfo, cellCache: AdCellCache) {
        CancelableTaskManager
                .inst()
                .commit(LoadAdTask(requestInfo, cellCache))
    }


    class TokenSuccessCallback(private val listId: String, private val ritId: String) : (Boolean, String, Any?) -> Unit {
        override fun invoke(success: Boolean, token: String, extra: Any?) {
            Logger.d("GMTokenProvider", "token success: $token")
            val ai = AdRequestInfo()
            ai.listId = listId
            ai.ritId = ritId
            // On failure the built request info is discarded.
            if (success) {
                ai.token = URLEncoder.encode(token, "utf-8")
                ai.timestamp = System.currentTimeMillis() + minIntervalMs
                ai.extra = extra
                try {
                    val queue = getOrCreateQueue(listId)
                    // A full queue drops its oldest token so the newest two remain: [A, B]
                    // receiving C becomes [B, C].
                    if ((queue?.size ?: 0) == 2) {
                        queue?.poll()
                    }
                    val offerRes = queue?.offer(ai)
                    Logger.d("GMTokenProvider", "token offer: $offerRes")
                } catch (e: Exception) {
                    Logger.e("GMTokenProvider", "token offer error, ", e)
                }
            }
        }
    }

    class TokenPrepareCallback(private val listId: String) : (Boolean, String, Any?) -> Unit {
        override fun invoke(success: Boolean, token: String, extra: Any?) {
            val ai = AdRequestInfo()
            ai.listId = listId
            // Prepared tokens are stored without a rit id.
            ai.ritId = null
            if (success) {
                ai.token = URLEncoder.encode(token, "utf-8")
                ai.timestamp = System.currentTimeMillis() + minIntervalMs
                ai.extra = extra
                try {
                    // Unlike the success callback, this does not evict, so offer returns false and
                    // drops the token when two are already queued.
                    val offerRes = getOrCreateQueue(listId)?.offer(ai)
                    Logger.d("GMTokenProvider", "prepare token: $offerRes")
                } catch (e: Exception) {
                    Logger.e("GMTokenProvider", "prepare token error, ", e)
                }
            }
        }
    }


    class LoadAdTask(private val adRequestInfo: AdRequestInfo, private val adCellCache: AdCellCache) : Runnable {
        override fun run() {
            try {
                val gmService = ServiceManager.getService(IGroMoreService::class.java)
                // A null service or a thrown exception ends the task silently.
                gmService?.loadAd(adRequestInfo, adCellCache)
            } catch (ex: Exception) {
                // ignore
            }
        }
    }

}
