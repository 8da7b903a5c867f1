/*
 * Calls the series endpoints over HTTP and turns each reply into a CodeResult. Every method builds
 * a URL (and, for the POST methods, a JSON body), sends it through AoNetFacade, then checks the
 * outcome in a fixed order: a connect, socket or timeout throwable first, then a successful
 * response parsed by GsonHolder.gson3() into the method's response type, then anything else. Each
 * exchange sits inside runCatching, so an exception thrown anywhere, including a parse error,
 * falls through to the generic failure instead of escaping. Calls share no state beyond the URL
 * constants.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.support.CodeResult
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import org.json.JSONArray
import org.json.JSONObject

// Failure codes: 1 for connection problems, 10000 for any other failure.
object SeriesApi {
    /**
     * Returns the object itself, so code using instance and code using SeriesApi directly reach
     * the same singleton.
     */
    val instance get() = this

    /**
     * These URLs are built once, when the object is first used, so the base URL read then stays
     * fixed for the process even if BaseUrlHolder later returns another.
     */
    private val DETAIL_URL = "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/series/detail"
    private val REPORT_RECORD_URL =
        "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/series/report_record"
    private val REPORT_CPM_URL =
        "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/series/report_cpm"
    private val RECOMMEND_URL =
        "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/series/recommend"
    private val WATCH_RECORD_URL =
        "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/series/watch_record"
    private val HOME_PAGE_URL =
        "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/series/home_page"
    private val PRICE_URL =
        "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/series/price"

    fun fetchDetail(seriesId: Long, page: Int, count: Int, lockIndex: Int, unlockNum: Int, hostUid: String?):
            CodeResult<SeriesDetailResponse> {
        // runCatching is inline, so the return inside it leaves fetchDetail directly; control
        // reaches the fallback below only when the block throws.
        runCatching {
            var url = "$DETAIL_URL?series_id=$seriesId&page=$page&count=$count&lock_index=$lockIndex&unlock_num=$unlockNum"
            // host_code is added only for a non-null hostUid, e.g. seriesId 7, page 1, count 20,
            // lockIndex 5, unlockNum 2 and a null hostUid give
            // series_id=7&page=1&count=20&lock_index=5&unlock_num=2 with no host_code.
            hostUid?.let {
                url += "&host_code=$it"
            }
            val response = AoNetFacade.requestResponse(url)
            return when {
                // The throwable checks come before isSuccessful so that a dropped or timed-out
                // connection reports code 1 rather than the generic code.
                response.throwable is ConnectException || response.throwable is SocketException || response.throwable is SocketTimeoutException ->
                    CodeResult.failure(1)
                response.isSuccessful() -> {
                    val detailResponse = GsonHolder.gson3().fromJson(
                        response.stringBody(),
                        SeriesDetailResponse::class.java
                    )
                    CodeResult.success(detailResponse)
                }
                else -> CodeResult.failure(10000)
            }
        }
        // Reached only when the block threw, e.g. a body that Gson could not parse.
        return CodeResult.failure(10000)
    }

    fun reportRecord(
        seriesId: Long,
        episodeId: Long,
        watchedIndex: Int,
        lockedIndex: Int
    ): CodeResult<SeriesLogResult> {
        runCatching {
            // The four values travel as a JSON body, unlike reportCpm, which puts its values in
            // the query string.
            val requestBody = JSONObject().apply {
                put("series_id", seriesId)
                put("episode_id", episodeId)
                put("watched_index", watchedIndex)
                put("locked_index", lockedIndex)
            }
            val response = AoNetFacade.postJson(REPORT_RECORD_URL, mapOf(), requestBody)
            return when {
                response.throwable is ConnectException || response.throwable is SocketException || response.throwable is SocketTimeoutException ->
                    CodeResult.failure(1)
                response.isSuccessful() -> {
                    val cpmResult = GsonHolder.gson3().fromJson(
                        response.stringBody(),
                        SeriesLogResult::class.java
                    )
                    CodeResult.success(cpmResult)
                }
                else -> CodeResult.failure(10000)
            }
        }
        return CodeResult.failure(10000)
    }

    fun reportCpm(
        seriesId: Long,
        episodeId: Long,
        cpm: Int,
        scene: Int,
        source: Int
    ): CodeResult<SeriesLogResult> {
        runCatching {
            // The body is an empty JSON object; every value goes in the query string below.
            val requestBody = JSONObject().apply { }
            val url =
                "$REPORT_CPM_URL?series_id=$seriesId&episode_id=$episodeId&cpm=$cpm&scene=$scene&source=$source"
            val response = AoNetFacade.postJson(url, mapOf(), requestBody)
            return when {
                response.throwable is ConnectException || response.throwable is SocketException || response.throwable is SocketTimeoutException ->
                    CodeResult.failure(1)
                response.isSuccessful() -> {
                    val cpmResult = GsonHolder.gson3().fromJson(
                        response.stringBody(),
                        SeriesLogResult::class.java
                    )
                    CodeResult.success(cpmResult)
                }
                else -> CodeResult.failure(10000)
            }
        }
        return CodeResult.failure(10000)
    }

    fun fetchRecommend(seriesId: Long, seriesTag: Long):
            CodeResult<RecommendSeriesResult> {
        runCatching {
            val url = "$RECOMMEND_URL?series_id=$seriesId&series_tag=$seriesTag"
            val response = AoNetFacade.requestResponse(url)
            return when {
                response.throwable is ConnectException || response.throwable is SocketException || response.throwable is SocketTimeoutException ->
                    CodeResult.failure(1)
                response.isSuccessful() -> {
                    val recommendResponse = GsonHolder.gson3().fromJson(
                        response.stringBody(),
                        RecommendSeriesResult::class.java
                    )
                    CodeResult.success(recommendResponse)
                }
                else -> CodeResult.failure(10000)
            }
        }
        return CodeResult.failure(10000)
    }

    /**
     * Takes no parameters; the request goes to the bare endpoint URL.
     */
    fun fetchWatchRecord():
            CodeResult<RecordResponse> {
        runCatching {
            val url = WATCH_RECORD_URL
            val response = AoNetFacade.requestResponse(url)
            return when {
                response.throwable is ConnectException || response.throwable is SocketException || response.throwable is SocketTimeoutException ->
                    CodeResult.failure(1)
                response.isSuccessful() -> {
                    val recordResponse = GsonHolder.gson3().fromJson(
                        response.stringBody(),
                        RecordResponse::class.java
                    )
                    CodeResult.success(recordResponse)
                }
                else -> CodeResult.failure(10000)
            }
        }
        return CodeResult.failure(10000)
    }

    fun fetchHomePage(
        purchase: Long?,
        hostSpecified: Map<String, List<Long>>?,
        reqType: Long,
        cursor: Long
    ): CodeResult<HomePageResponse> {
        runCatching {
            val requestBody = JSONObject().apply {
                if (purchase != null)
                    // A null purchase leaves the key out, and the nested runCatching swallows a
                    // failing put so the request is still sent without purchase.
                    runCatching { put("purchase", purchase) }
                // host_specified always carries keys 1 to 4, each an array that stays empty when
                // the map is null or lacks that key, and other keys are dropped: {"2": [5, 6],
                // "9": [1]} becomes {"1":[],"2":[5,6],"3":[],"4":[]}.
                put("host_specified", JSONObject().apply {
                    put("1", JSONArray().apply {
                        hostSpecified?.get("1")?.forEach { put(it) }
                    })
                    put("2", JSONArray().apply {
                        hostSpecified?.get("2")?.forEach { put(it) }
                    })
                    put("3", JSONArray().apply {
                        hostSpecified?.get("3")?.forEach { put(it) }
                    })
                    put("4", JSONArray().apply {
                        hostSpecified?.get("4")?.forEach { put(it) }
                    })
                })
            }
            // Paging values go in the query string while the filters go in the body.
            val url = "$HOME_PAGE_URL?req_type=$reqType&cursor=$cursor"
            val response = AoNetFacade.postJson(url, mapOf(), requestBody)
            return when {
                response.throwable is ConnectException || response.throwable is SocketException || response.throwable is SocketTimeoutException ->
                    CodeResult.failure(1)
                response.isSuccessful() -> {
                    val homePageResponse = GsonHolder.gson3().fromJson(
                        response.stringBody(),
                        HomePageResponse::class.java
                    )
                    CodeResult.success(homePageResponse)
                }
                else -> CodeResult.failure(10000)
            }
        }
        return CodeResult.failure(10000)
    }

    fun fetchPrice(seriesId: Long, episodeSeq: Long, hostUid: String):
            CodeResult<PriceResponse> {
        runCatching {
            // The app id is read from AoEnvironment on each call, so a change there affects the
            // next request.
            val appId = AoEnvironment.originAppId
            // Unlike fetchDetail, host_code is always sent here because hostUid is non-null.
            val url = "$PRICE_URL?series_id=$seriesId&episode_seq=$episodeSeq&app_id=$appId&host_code=$hostUid"
            val response = AoNetFacade.requestResponse(url)
            return when {
                response.throwable is ConnectException || response.throwable is SocketException || response.throwable is SocketTimeoutException ->
                    CodeResult.failure(1)
                response.isSuccessful() -> {
                    val priceResponse = GsonHolder.gson3().fromJson(
                        response.stringBody(),
                        PriceResponse::class.java
                    )
                    CodeResult.success(priceResponse)
                }
                else -> CodeResult.failure(10000)
            }
        }
        return CodeResult.failure(10000)
    }

}
