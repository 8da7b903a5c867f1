/*
 * Fetches a user's profile, published videos and favourite videos from fixed endpoints under one
 * base URL. Each fetch follows the same path: it builds the URL with query parameters, runs the
 * request and, on a successful status, parses the body with Gson. Failures are caught and kept
 * rather than thrown. Every outcome, success or failure, is then passed to RequestResultReporter,
 * and the caller gets an ApiResult holding the entity or the error. The object holds no state
 * beyond the URLs.
 */
package com.bytedance.awemeopen.domain.user2

import android.content.Context
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.net.AoNetFacade

object UserRepository {

    /**
     * This is read once, when the object is first used, so every URL below keeps that base even if
     * the holder later returns a different one.
     */
    private val baseUrl = BaseUrlHolder.getBaseUrl()

    private val profileUrl = baseUrl + "/aweme/open/export_sdk/user/profile"
    private val publishedVideosUrl = baseUrl + "/aweme/open/export_sdk/user/published_video"
    private val favouritesUrl = baseUrl + "/aweme/open/export_sdk/user/favourite"


    /**
     * Request and parse exceptions end up in the result instead of being thrown; entity stays null
     * whenever one of them is caught.
     */
    fun fetchProfile(context: Context,userOpenId :String): ApiResult<UserProfileResponse>{
        var body: String? = null
        var entity: UserProfileResponse? = null
        var error: Exception? = null
        var logid:String?=null
        // The outer try covers building the URL and sending the request, while the inner one
        // covers reading and parsing the body.
        try {
            val url = UrlBuilder2.buildUrlWithParams(profileUrl, mapOf(
                "user_open_id" to userOpenId
            ))
            val response = AoNetFacade.requestResponse(url)
            val err = response.throwable
            // The log id is read before the status check so that it can go into the error message
            // and the report on failure as well.
            logid = getLogId(response)
            try {
                if (response.isSuccessful()) {
                    // The raw body is kept so that the report still carries the text when Gson
                    // throws while parsing it.
                    body = response.stringBody()
                    entity = GsonHolder.getGson3().fromJson(body, UserProfileResponse::class.java)
                } else {
                    // The response's own throwable is preferred. Without one, a status of 500, for
                    // example, gives a RuntimeException with the message "code=500, logId="
                    // followed by the log id.
                    error = err?.toException() ?: RuntimeException("code=" + response.code + ", logId=" + logid)
                }
            } catch (e: Exception) {
                error = e
            }
        }catch (e: Exception) {
            error = e
        }
        // Only the profile fetch writes this log line.
        AoLog.info("AuthorRep","Author Result userOpenId: $userOpenId"+", logid: "+logid)
        // The impression id from the parsed reply wins over the response log id, which is used
        // when parsing failed or returned no log_pb.
        RequestResultReporter.let {
            it.report(
                profileUrl.toRequestPath(),
                entity,
                entity?.logPb?.imprId ?: logid, body, error
            )
        }
        return ApiResult(entity, error)
    }

    /**
     * This only delegates; fetchFavourites does the same.
     */
    fun fetchPublishedVideos(context: Context,userOpenId :String,count : Int,cursor : Long): ApiResult<VideoListResult>{
        return requestPublished(context,userOpenId,count, cursor)
    }

    fun fetchFavourites(context: Context,userOpenId :String,count : Int,cursor : Long): ApiResult<VideoListResult>{
        return requestFavourites(context,userOpenId,count, cursor)
    }


    /**
     * Same flow as fetchProfile, but without the log line and with a paged query.
     */
    private fun requestPublished(context: Context,userOpenId :String,count : Int,cursor : Long): ApiResult<VideoListResult>{
        var body: String? = null
        var entity: VideoListResult? = null
        var error: Exception? = null
        var logid:String?=null
        try {
            // This endpoint pages with a single cursor parameter, and count and cursor are sent as
            // given.
            val url = UrlBuilder2.buildUrlWithParams(publishedVideosUrl, mapOf(
                "user_open_id" to userOpenId,
                "count" to count,
                "cursor" to cursor
            ))
            val response = AoNetFacade.requestResponse(url)
            val err = response.throwable
            logid = getLogId(response)
            try {
                if (response.isSuccessful()) {
                    body = response.stringBody()
                    entity = GsonHolder.getGson3().fromJson(body, VideoListResult::class.java)
                } else {
                    error = err?.toException() ?: RuntimeException("code=" + response.code + ", logId=" + logid)
                }
            } catch (e: Exception) {
                error = e
            }
        }catch (e: Exception) {
            error = e
        }
        RequestResultReporter.let {
            it.report(
                publishedVideosUrl.toRequestPath(),
                entity,
                entity?.logPb?.imprId ?: logid, body, error
            )
        }
        return ApiResult(entity, error)
    }

    /**
     * Same flow as requestPublished apart from the query.
     */
    private fun requestFavourites(context: Context,userOpenId :String,count : Int,cursor : Long): ApiResult<VideoListResult>{
        var body: String? = null
        var entity: VideoListResult? = null
        var error: Exception? = null
        var logid:String?=null
        try {
            // Favourites page with max_cursor set to the caller's cursor and min_cursor fixed at
            // 0, instead of cursor.
            val url = UrlBuilder2.buildUrlWithParams(favouritesUrl, mapOf(
                "user_open_id" to userOpenId,
                "count" to count,
                "max_cursor" to cursor,
                "min_cursor" to 0
            ))
            val response = AoNetFacade.requestResponse(url)
            val err = response.throwable
            logid = getLogId(response)
            try {
                if (response.isSuccessful()) {
                    body = response.stringBody()
                    entity = GsonHolder.getGson3().fromJson(body, VideoListResult::class.java)
                } else {
                    error = err?.toException() ?: RuntimeException("code=" + response.code + ", logId=" + logid)
                }
            } catch (e: Exception) {
                error = e
            }
        }catch (e: Exception) {
            error = e
        }
        RequestResultReporter.let {
            it.report(
                favouritesUrl.toRequestPath(),
                entity,
                entity?.logPb?.imprId ?: logid, body, error
            )
        }
        return ApiResult(entity, error)
    }

}
