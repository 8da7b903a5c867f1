// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.core.TTNetClient): sends
// HttpService's requests as TTNet raw calls (interceptors, then OkHttp) and turns the answer into a string; each
// answered request goes to the host's RequestCallbackHolder callback with the server time (Date) and result code.
package com.ss.android.socialbase.basenetwork_ttnet.core;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.q;
import com.bytedance.ttnet.HttpClient;
import com.bytedance.ttnet.http.RequestContext;
import com.evsaria.android.shell.network.RequestCallback;
import com.evsaria.android.shell.network.RequestCallbackHolder;
import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.ss.android.socialbase.basenetwork.model.HttpException;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.basenetwork.model.HttpHeaderGroup;
import com.ss.android.socialbase.basenetwork.service.IHttpBaseClient;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.internal.http.DatesKt;

import org.json.JSONException;
import org.json.JSONObject;

public class TTNetClient implements IHttpBaseClient {
    private final TTNetDependAdapter adapter;

    public TTNetClient(TTNetDependAdapter adapter) {
        this.adapter = adapter;
    }

    public TTNetDependAdapter getAdapter() {
        return adapter;
    }

    @Override
    public String doGet(HttpRequest request) throws Exception {
        return send("GET", withQuery(request.getUrl(), request.getParams()), null, request);
    }

    @Override
    public String doPost(HttpRequest request) throws Exception {
        if (request.getSendData() != null) {
            String type = request.getContentType() == null ? "application/octet-stream" : request.getContentType();
            return send("POST", withQuery(request.getUrl(), request.getParams()),
                    new TypedByteArray(type, request.getSendData()), request);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return send("POST", request.getUrl(), q.a(form.build()), request);
    }

    private static String withQuery(String url, Map<String, String> params) throws IOException {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("unexpected url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    private String send(String method, String url, TypedOutput body, HttpRequest request) throws Exception {
        List<Header> headers = new ArrayList<>();
        for (HttpHeader header : request.getHeaders()) {
            headers.add(new Header(header.getName(), header.getValue()));
        }
        RequestContext context = new RequestContext();
        context.timeout_connect = request.getConnectTimeOut();
        context.timeout_read = request.getReadTimeOut();
        context.timeout_write = request.getWriteTimeOut();
        Request raw = new Request(method, url, headers, body, 3, false, -1, request.isNeedAddCommonParams(), context);
        Response response = HttpClient.getHttpClient(url).newSsCall(raw).execute();

        HttpHeaderGroup group = request.getHeaderGroup();
        long serverTime = 0;
        for (Header header : response.getHeaders()) {
            if (header.getName() != null) {
                group.addHeader(new HttpHeader(header.getName(), header.getValue()));
                if ("Date".equalsIgnoreCase(header.getName())) {
                    Date date = DatesKt.toHttpDateOrNull(header.getValue());
                    if (date != null) {
                        serverTime = date.getTime();
                        BaseNetworkUtils.updateServerTime(serverTime);
                    }
                }
            }
        }
        String text = read(response.getBody());
        RequestCallback callback = RequestCallbackHolder.INSTANCE.getCallback();
        if (callback != null) {
            callback.onRequest(request, serverTime, resultCode(text), null);
        }
        if (response.getStatus() < 200 || response.getStatus() >= 300) {
            throw new HttpException(response.getStatus(), response.getReason() + ": " + text);
        }
        return text;
    }

    /** The answer's result code (its JSON status_code), 0 for an answer without one. */
    private static int resultCode(String text) {
        try {
            return text == null ? 0 : new JSONObject(text).optInt("status_code");
        } catch (JSONException e) {
            return 0;
        }
    }

    private static String read(TypedInput body) throws IOException {
        if (body == null) {
            return null;
        }
        Charset charset = StandardCharsets.UTF_8;
        MediaType type = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
        if (type != null && type.charset() != null) {
            charset = type.charset();
        }
        try (InputStream in = body.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), charset);
        }
    }
}
