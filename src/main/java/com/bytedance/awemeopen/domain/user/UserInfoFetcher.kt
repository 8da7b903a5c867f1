/*
 * Sends the access token in two headers to the user-info URL through AoNetFacade, parses a
 * successful body into UserResponse with Gson, and returns the value and any exception together in
 * one ApiResult.
 */
package com.bytedance.awemeopen.domain.user

import android.content.Context
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.google.gson.Gson

object UserInfoFetcher {

    private val gson = Gson()
    private var baseUrl: String = "https://api.example"
    /**
     * Computed once from baseUrl when the object is initialized, so assigning baseUrl later does
     * not change it.
     */
    private var userInfoUrl: String = "$baseUrl/aweme/open/export_sdk/user/info"

    fun fetchUserInfo(context: Context, accessToken: String): ApiResult<UserResponse> {
        var ex: Exception? = null
        var value: UserResponse? = null
        try {
            val headers = mapOf("access-token" to accessToken, "bd-ticket-guard-target" to accessToken)
            val response = AoNetFacade.requestResponse(userInfoUrl, headers)
            val throwable = response.throwable
            // A throwable that is not an Exception, or an unsuccessful response, leaves both value
            // and ex null.
            if (throwable is Exception) {
                ex = throwable
            } else if (response.isSuccessful()) {
                val json = response.stringBody()
                value = gson.fromJson<UserResponse>(json, UserResponse::class.java)
            }
        } catch (e: Exception) {
            ex = e
        }
        return ApiResult(value, ex)
    }

}
