/*
 * Describes the HTTP calls made through a Retrofit-style client: each method builds a Call from a
 * full URL given per call, encoded query parameters, optional headers and an addCommonParam flag,
 * and nothing is sent until the caller executes or enqueues that Call. Every request kind comes as
 * a pair of overloads, the second also carrying an @ExtraInfo object for the client.
 */
package com.bytedance.android.ad.sdk.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.google.gson.JsonObject

interface IAdCommonApi {
    /**
     * Plain GET with the response body converted to a String.
     */
    @GET
    fun doGet(
        @Url url: String,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header>?,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>

    @GET
    fun doGet(
        @Url url: String,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header>?,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo extraInfo: Any
    ): Call<String>

    @GET
    @Streaming
    fun downloadFile(
        @Url url: String,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header?>?,
        @AddCommonParam addCommonParam: Boolean
    ): Call<TypedInput>

    @GET
    @Streaming
    fun downloadFile(
        @Url url: String,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header?>?,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo extraInfo: Any
    ): Call<TypedInput>

    /**
     * The JsonObject is sent as the request body while queryMap still goes on the URL.
     */
    @POST
    fun doPostJson(
        @Url url: String,
        @Body jsonObject: JsonObject,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header?>?,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>

    @POST
    fun doPostJson(
        @Url url: String,
        @Body jsonObject: JsonObject,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header?>?,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo extraInfo: Any
    ): Call<String>

    @FormUrlEncoded
    @POST
    fun doPostForm(
        @Url url: String,
        @FieldMap(encode = true) fieldMap: Map<String, String>,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header?>?,
        @AddCommonParam addCommonParam: Boolean
    ): Call<String>

    @FormUrlEncoded
    @POST
    fun doPostForm(
        @Url url: String,
        @FieldMap(encode = true) fieldMap: Map<String, String>,
        @QueryMap(encode = true) queryMap: Map<String, String>,
        @HeaderList headerList: List<Header?>?,
        @AddCommonParam addCommonParam: Boolean,
        @ExtraInfo extraInfo: Any
    ): Call<String>
}
