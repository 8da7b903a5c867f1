/*
 * Declares the runtime's HTTP calls as annotated Retrofit-style methods, and the client builds
 * each Call from those annotations. No method names a path, so every target comes from the @Url
 * argument. Every method also takes the common-parameter flag, a max length, a query map, a header
 * list and extra info. Methods returning Call<String> give the whole body as text, while the
 * @Streaming ones return TypedInput for reading the body as a stream.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import java.util.List;
import java.util.Map;

/**
 * TTNet service through which NetworkDependImpl sends the rifle runtime's requests: the relative URL,
 * its query map and headers come from the request, bodies are raw or form-encoded.
 */
public interface IBaseRuntimeTTNetApi {
    /**
     * Sends a raw TypedOutput body. It shares its name with the form overload below, and Java
     * tells them apart by the body argument's type.
     */
    @POST
    Call<String> doPostForString(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @Body TypedOutput body,
            @ExtraInfo Object extraInfo);

    /**
     * Each fields entry is sent as a form-encoded body pair. A literal null in that slot would be
     * ambiguous between this overload and the TypedOutput one.
     */
    @FormUrlEncoded
    @POST
    Call<String> doPostForString(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @FieldMap Map<String, String> fields,
            @ExtraInfo Object extraInfo);

    /**
     * Sends no body; the params map is sent as the URL query.
     */
    @GET
    Call<String> doGetForString(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @ExtraInfo Object extraInfo);

    @HTTP(method = "HEAD")
    Call<String> doHead(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @ExtraInfo Object extraInfo);

    /**
     * This is the streaming twin of the raw-body POST above, with the same arguments but a
     * TypedInput result.
     */
    @Streaming
    @POST
    Call<TypedInput> doPostForStream(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @Body TypedOutput body,
            @ExtraInfo Object extraInfo);

    /**
     * This is the streaming twin of the form POST, and the same null-argument ambiguity with the
     * raw overload applies.
     */
    @Streaming
    @FormUrlEncoded
    @POST
    Call<TypedInput> doPostForStream(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @FieldMap Map<String, String> fields,
            @ExtraInfo Object extraInfo);

    @Streaming
    @GET
    Call<TypedInput> doGetForStream(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @ExtraInfo Object extraInfo);

    /**
     * Its signature and annotations are the same as doGetForStream; only the name differs.
     */
    @Streaming
    @GET
    Call<TypedInput> downloadFile(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String url,
            @QueryMap Map<String, String> params, @HeaderList List<Header> headers, @ExtraInfo Object extraInfo);
}
