/*
 * Declares the request methods that Retrofit turns into TTNet calls. Nothing is sent until the
 * returned Call is executed or enqueued. Every method has an empty relative url, so the whole
 * target comes from the @Url path argument, resolved against the base url. The parameters come in
 * one order across all methods, so a caller picks a method by verb and passes the same arguments.
 * Only PUT, POST, PATCH and DELETE take a @Body. The @Streaming variants leave the response on the
 * connection instead of buffering it, so the reader of the TypedInput must consume it and close
 * it.
 */
package com.bytedance.awemeopen.infra.plugs.ttnet

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HTTP
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput

/**
 * The raw TTNet service TtNetRequest sends every SDK request through: one method per HTTP method
 * (and a streaming variant of GET, PUT and POST), each taking the path relative to the base url,
 * the query map, the body where the method has one, the headers, the request context and whether
 * the host's common parameters are added. The body comes back unread.
 */
interface AoTTNetRetrofitApi {
    @HTTP(method = "OPTIONS")
    fun options(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    @GET("")
    fun get(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    /**
     * This is the same request as get; only the handling of the response differs, since it is read
     * from the open connection as the caller goes.
     */
    @Streaming
    @GET("")
    fun getStream(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    @HTTP(method = "PUT", hasBody = true)
    fun put(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    @Streaming
    @HTTP(method = "PUT", hasBody = true)
    fun putStream(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    /**
     * A HEAD response has no body, so the returned TypedInput has nothing to read.
     */
    @HTTP(method = "HEAD")
    fun head(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    @POST("")
    fun post(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    /**
     * This is the same request as post, with the response read from the connection instead of
     * being buffered first.
     */
    @Streaming
    @POST("")
    fun postStream(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    @HTTP(method = "PATCH", hasBody = true)
    fun patch(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    @HTTP(method = "TRACE")
    fun trace(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    @HTTP(method = "CONNECT")
    fun connect(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>

    /**
     * Declared with hasBody = true and a non-null body, so every DELETE call must pass a
     * TypedOutput, even when there is nothing to send.
     */
    @HTTP(method = "DELETE", hasBody = true)
    fun delete(@MaxLength maxLength: Int, @Url path: String, @QueryMap query: Map<String, String>, @Body body: TypedOutput, @HeaderList headers: List<Header>, @ExtraInfo context: Any?, @AddCommonParam addCommonParams: Boolean): Call<TypedInput>
}
