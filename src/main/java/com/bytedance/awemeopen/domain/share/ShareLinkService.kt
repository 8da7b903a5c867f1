package com.bytedance.awemeopen.domain.share

import com.bytedance.awemeopen.bizmodels.share.ShareResponse
import com.bytedance.awemeopen.bizmodels.share.ShortUrlResponse
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.support.ThrowableResult
import com.google.gson.Gson
import java.net.URLEncoder

internal object ShareLinkService {

    private val gson = Gson()

    /**
     * Called by FetchShareCommandTask, which hands the result back on the main thread.
     */
    fun fetchShareCommand(aid: String): ThrowableResult<ShareResponse> {
        try {
            val response = AoNetFacade.requestWithParams(
                "https://content-open.douyin.com/aweme/open/export_sdk/gen/command",
                params = emptyMap(),
                data = mapOf(
                    "copy_type" to "un_auto",
                    "object_id" to aid,
                    "schema" to "aweme://aweme/detail/$aid?aweme_type=0",
                    "schema_type" to "1"
                )
            )

            // A transport error is reported before the HTTP status is checked.
            response.throwable?.let { return ThrowableResult.failure(it) }

            if (!response.isSuccessful()) {
                return ThrowableResult.failure(RuntimeException("resp is fail"))
            }

            val bodyJson = response.stringBody()

            // Malformed JSON or a null result throws here and is turned into a failure by the
            // catch below.
            val shareResponse = gson.fromJson(bodyJson, ShareResponse::class.java)
            // A non-zero errNo and a missing or empty token template both count as failure, so a
            // success always has a tokenTemplate.
            if (shareResponse.errNo != 0 || shareResponse.data?.tokenTemplate.isNullOrEmpty()) {
                return ThrowableResult.failure(RuntimeException("tokenTemplate is empty"))
            }

            return ThrowableResult.success(shareResponse)
        } catch (e: Throwable) {
            e.printStackTrace()
            return ThrowableResult.failure(e)
        }
    }

    fun shortenLink(shareUrl: String): ThrowableResult<ShortUrlResponse> {
        try {
            val response = AoNetFacade.requestResponse(
                "https://content-open.douyin.com/aweme/open/export_sdk/gen/shorten?belong=aweme&target=${URLEncoder.encode(shareUrl)}",
            )

            response.throwable?.let { return ThrowableResult.failure(it) }

            if (!response.isSuccessful()) {
                return ThrowableResult.failure(RuntimeException("resp is fail"))
            }

            val bodyJson = response.stringBody()

            val shareResponse = gson.fromJson(bodyJson, ShortUrlResponse::class.java)
            // A success always has a non-empty shortUrl.
            if (shareResponse.errNo != 0 || shareResponse.shortUrl.isEmpty()) {
                return ThrowableResult.failure(RuntimeException("link is empty"))
            }

            return ThrowableResult.success(shareResponse)
        } catch (e: Throwable) {
            e.printStackTrace()
            return ThrowableResult.failure(e)
        }
    }
}
