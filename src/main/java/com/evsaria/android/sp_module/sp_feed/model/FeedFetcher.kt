/*
 * Wraps a callback-based feed request in an RxJava Observable that emits one parsed FeedResult and
 * then completes. On subscription, the request params are copied into a new map, and the list
 * key's prefix picks which IShortPlayService request to issue. The service's callback passes the
 * raw JSON result to FeedParser. Keys that match no prefix are answered at once with a
 * network-error result, which also goes through the parser.
 */
package com.evsaria.android.sp_module.sp_feed.model

import com.bytedance.common.utility.Logger
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.ResultCallback
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import org.json.JSONObject

object FeedFetcher {
    fun fetchFeed(feedRequest: FeedRequest): Observable<FeedResult> {
        // Observable.create is cold: nothing is requested until someone subscribes, and each
        // subscription runs subscribe again and sends a new request.
        return Observable.create(FeedSubscriber(feedRequest))
    }

    private class FeedSubscriber(private val feedRequest: FeedRequest) : ObservableOnSubscribe<FeedResult> {
        override fun subscribe(emitter: ObservableEmitter<FeedResult>) {
            val callback = object : ResultCallback<JSONObject> {
                override fun onResult(result: ModelResult<JSONObject>) {
                    Logger.d("ShortPlayNetworkHelper", "onResult ${feedRequest.params}")
                    // One item is emitted and then the stream completes, so failures reach
                    // subscribers as a FeedResult, never through onError.
                    emitter.onNext(FeedParser.parse(feedRequest, result))
                    emitter.onComplete()
                }
            }
            // A null params map leaves this map empty.
            val params = hashMapOf<String, String>()
            feedRequest.params?.let {
                params.putAll(it)
            }
            // the list key prefix selects the endpoint
            if (feedRequest.listKey.startsWith("feed_")) {
                // If the service lookup returns null, the safe call skips the request, the
                // callback never runs, and the Observable neither emits nor completes.
                ServiceManager.getService(IShortPlayService::class.java)
                    ?.requestFeedByCategory(params, callback)
            } else if (feedRequest.listKey.startsWith("drama_search")) {
                ServiceManager.getService(IShortPlayService::class.java)
                    ?.requestSearchList(params, callback)
            } else if (feedRequest.listKey.startsWith("drama_history") || feedRequest.listKey.startsWith("rec_history")) {
                ServiceManager.getService(IShortPlayService::class.java)
                    ?.requestHistoryList(params, callback)
            } else if (feedRequest.listKey.startsWith("drama_favorite")) {
                ServiceManager.getService(IShortPlayService::class.java)
                    ?.requestFavoriteList(params, callback)
            } else {
                // A key such as "abc" is answered synchronously inside subscribe.
                callback.onResult(ModelResult.getNetworkError())
            }
        }

    }
}
