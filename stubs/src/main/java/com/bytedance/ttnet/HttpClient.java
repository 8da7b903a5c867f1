// Stand-in for TTNet (com.bytedance.ttnet.HttpClient): makes raw calls; every call runs the interceptors added through
// RetrofitUtils and is then sent by OkHttp.
package com.bytedance.ttnet;

import android.os.SystemClock;
import android.webkit.CookieManager;

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.retrofit2.IMetricsCollect;
import com.bytedance.retrofit2.IRequestInfo;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.q;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.token.TTTokenManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

public class HttpClient {
    private static final Map<String, HttpClient> CLIENTS = new ConcurrentHashMap<>();
    /**
     * Calls in this stub go out through one shared OkHttp client, unlike TTNet, which sends them
     * through its own Cronet-based network stack.
     */
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .cookieJar(new SharedCookieJar())
            .eventListenerFactory(call -> new TimingListener(call.request().tag(CallState.class)))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private static final SharedCookieJar COOKIES = (SharedCookieJar) OK_HTTP.cookieJar();

    private final String baseUrl;

    private HttpClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** One client per scheme://host:port; they share connections and cookies. */
    public static HttpClient getHttpClient(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        String key = parsed == null ? String.valueOf(url) : parsed.scheme() + "://" + parsed.host() + ":" + parsed.port();
        HttpClient client = CLIENTS.get(key);
        if (client == null) {
            client = new HttpClient(key);
            HttpClient old = CLIENTS.putIfAbsent(key, client);
            if (old != null) {
                client = old;
            }
        }
        return client;
    }

    /** Drops every stored cookie. */
    public static void clearCookies() {
        COOKIES.clear();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public SsCall newSsCall(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request == null");
        }
        return new RawCall(request);
    }

    /** Runs the interceptors and then sends; the answer's body is a TypedInput. */
    public static SsResponse<?> execute(Request request, CallState state) throws Exception {
        List<Interceptor> interceptors = RetrofitUtils.getInterceptors();
        return (SsResponse<?>) new RealChain(interceptors, 0, request, state).proceed(request);
    }

    /** What one call learned and how it can be cancelled. */
    public static final class CallState {
        public final HttpRequestInfo info = new HttpRequestInfo();
        volatile okhttp3.Call okCall;
        volatile boolean canceled;

        public void cancel() {
            canceled = true;
            okhttp3.Call call = okCall;
            if (call != null) {
                call.cancel();
            }
        }

        public boolean isCanceled() {
            return canceled;
        }
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;
        private final CallState state;

        RealChain(List<Interceptor> interceptors, int index, Request request, CallState state) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.state = state;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public SsResponse proceed(Request next) throws Exception {
            if (next == null) {
                throw new IOException("request == null");
            }
            if (index < interceptors.size()) {
                SsResponse response = interceptors.get(index).intercept(new RealChain(interceptors, index + 1, next, state));
                if (response == null) {
                    throw new IOException("interceptor " + interceptors.get(index) + " returned null");
                }
                return response;
            }
            return send(next, state);
        }
    }

    private static SsResponse<TypedInput> send(Request request, CallState state) throws IOException {
        if (state.canceled) {
            throw new IOException("Canceled");
        }
        HttpUrl url = HttpUrl.parse(request.getUrl());
        if (url == null) {
            throw new IOException("unexpected url: " + request.getUrl());
        }
        if (request.isAddCommonParams()) {
            url = withCommonParams(url);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(CallState.class, state);
        for (Header header : request.getHeaders()) {
            if (header != null && header.getName() != null && header.getValue() != null) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        // the signed-in session's token header, on the app's own hosts (the token SDK's TTNet hook)
        Map<String, String> token = TTTokenManager.addRequestHeader(url.toString());
        if (token != null) {
            token.forEach(builder::header);
        }
        String method = request.getMethod().toUpperCase(java.util.Locale.ROOT);
        RequestBody body = toOkHttpBody(request.getBody());
        if (body == null && HttpMethod.requiresRequestBody(method)) {
            body = RequestBody.create(new byte[0], null);
        }
        if (body != null && !HttpMethod.permitsRequestBody(method)) {
            body = null;
        }
        builder.method(method, body);

        OkHttpClient client = OK_HTTP;
        Object extra = request.getExtraInfo();
        if (extra instanceof BaseRequestContext) {
            BaseRequestContext context = (BaseRequestContext) extra;
            OkHttpClient.Builder custom = null;
            if (context.timeout_connect > 0) {
                custom = OK_HTTP.newBuilder().connectTimeout(context.timeout_connect, TimeUnit.MILLISECONDS);
            }
            if (context.timeout_read > 0) {
                custom = (custom == null ? OK_HTTP.newBuilder() : custom).readTimeout(context.timeout_read, TimeUnit.MILLISECONDS);
            }
            if (context.timeout_write > 0) {
                custom = (custom == null ? OK_HTTP.newBuilder() : custom).writeTimeout(context.timeout_write, TimeUnit.MILLISECONDS);
            }
            if (custom != null) {
                client = custom.build();
            }
        }

        HttpRequestInfo info = state.info;
        if (extra instanceof RequestContext) {
            info.reqContext = (RequestContext) extra;
        } else if (info.reqContext == null) {
            info.reqContext = new RequestContext();
        }
        info.requestStart = System.currentTimeMillis();
        info.nativeRequestStartTime = info.requestStart;
        long startUptime = SystemClock.uptimeMillis();
        if (request.getMetrics() != null) {
            request.getMetrics().executeCallStartTime = startUptime;
        }
        okhttp3.Call call = client.newCall(builder.build());
        state.okCall = call;
        okhttp3.Response okResponse;
        try {
            okResponse = call.execute();
        } catch (IOException e) {
            finish(request, info, startUptime, -1, e);
            if (e instanceof InterruptedIOException && !"Canceled".equals(e.getMessage())) {
                throw new CronetIOException(new IOException("ttnet_app_timed_out: " + e.getMessage(), e), -1);
            }
            throw new CronetIOException(e, -1);
        }
        info.responseBack = System.currentTimeMillis();
        info.ttfbMs = okResponse.receivedResponseAtMillis() - okResponse.sentRequestAtMillis();
        info.sentByteCount = body == null ? 0 : Math.max(0, body.contentLength());
        if (info.remoteIp == null || info.remoteIp.isEmpty()) {
            info.remoteIp = url.host() + ":" + url.port();
        }
        info.reqContext.remoteIp = info.remoteIp;
        info.requestLog = "{\"response\":{\"connection_info\":" + protocolCode(okResponse.protocol()) + "}}";

        List<Header> headers = new ArrayList<>();
        for (int i = 0; i < okResponse.headers().size(); i++) {
            headers.add(new Header(okResponse.headers().name(i), okResponse.headers().value(i)));
        }
        TypedInput typedBody = null;
        ResponseBody responseBody = okResponse.body();
        if (responseBody != null) {
            MediaType type = responseBody.contentType();
            String mime = type == null ? null : type.toString();
            if (request.isResponseStreaming()) {
                typedBody = new StreamBody(mime, responseBody);
            } else {
                long receiveStart = SystemClock.uptimeMillis();
                byte[] bytes = readLimited(responseBody, request.getMaxLength());
                info.receiveTime = SystemClock.uptimeMillis() - receiveStart;
                info.receivedByteCount = bytes.length;
                typedBody = new TypedByteArray(mime, bytes);
            }
        }
        Response raw = new Response(okResponse.request().url().toString(), okResponse.code(), okResponse.message(),
                headers, typedBody);
        raw.setExtraInfo(info);
        finish(request, info, startUptime, okResponse.code(), null);
        TTNetInit.reportSample(info.ttfbMs, info.receivedByteCount, info.receiveTime);
        if (okResponse.isSuccessful()) {
            return SsResponse.success(typedBody, raw);
        }
        return SsResponse.error(typedBody, raw);
    }

    private static void finish(Request request, HttpRequestInfo info, long startUptime, int status, Throwable error) {
        info.requestEnd = System.currentTimeMillis();
        info.totalTime = info.requestEnd - info.requestStart;
        if (request.getMetrics() != null) {
            request.getMetrics().executeCallEndTime = SystemClock.uptimeMillis();
        }
        TTNetInit.MonitorHook monitor = TTNetInit.getMonitorHook();
        if (monitor != null) {
            try {
                monitor.onRequestFinished(request.getUrl(), status, SystemClock.uptimeMillis() - startUptime, error);
            } catch (RuntimeException ignored) {
                // the monitor must not break the request
            }
        }
    }

    private static HttpUrl withCommonParams(HttpUrl url) {
        ITTNetDepend depend = TTNetInit.getTTNetDepend();
        if (depend == null) {
            return url;
        }
        Map<String, String> params = depend.getCommonParams();
        if (params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && url.queryParameter(entry.getKey()) == null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    static RequestBody toOkHttpBody(TypedOutput body) throws IOException {
        if (body == null) {
            return null;
        }
        if (body instanceof q.OkHttpBody) {
            return ((q.OkHttpBody) body).requestBody();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        MediaType type = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
        return RequestBody.create(out.toByteArray(), type);
    }

    private static byte[] readLimited(ResponseBody body, int maxLength) throws IOException {
        try (InputStream in = body.byteStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (maxLength > 0 && out.size() > maxLength) {
                    throw new IOException("response is longer than " + maxLength + " bytes");
                }
            }
            return out.toByteArray();
        }
    }

    private static int protocolCode(okhttp3.Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return 9;
            case HTTP_1_1:
                return 1;
            case HTTP_2:
            case H2_PRIOR_KNOWLEDGE:
                return 4;
            case QUIC:
                return 5;
            default:
                return 0;
        }
    }

    /** Fills a call's HttpRequestInfo with the phase times OkHttp reports (ms). */
    private static final class TimingListener extends okhttp3.EventListener {
        private final CallState state;
        private long dnsStart;
        private long connectStart;
        private long secureStart;
        private long requestStart;
        private boolean connected;

        TimingListener(CallState state) {
            this.state = state;
        }

        @Override
        public void dnsStart(okhttp3.Call call, String domainName) {
            dnsStart = SystemClock.uptimeMillis();
        }

        @Override
        public void dnsEnd(okhttp3.Call call, String domainName, List<java.net.InetAddress> list) {
            if (state != null) {
                state.info.dnsTime = SystemClock.uptimeMillis() - dnsStart;
            }
        }

        @Override
        public void connectStart(okhttp3.Call call, java.net.InetSocketAddress address, java.net.Proxy proxy) {
            connectStart = SystemClock.uptimeMillis();
            connected = true;
        }

        @Override
        public void secureConnectStart(okhttp3.Call call) {
            secureStart = SystemClock.uptimeMillis();
        }

        @Override
        public void secureConnectEnd(okhttp3.Call call, okhttp3.Handshake handshake) {
            if (state != null) {
                state.info.sslTime = SystemClock.uptimeMillis() - secureStart;
            }
        }

        @Override
        public void connectEnd(okhttp3.Call call, java.net.InetSocketAddress address, java.net.Proxy proxy,
                               okhttp3.Protocol protocol) {
            if (state != null) {
                state.info.connectTime = SystemClock.uptimeMillis() - connectStart;
            }
        }

        @Override
        public void connectionAcquired(okhttp3.Call call, okhttp3.Connection connection) {
            if (state != null) {
                state.info.isSocketReused = !connected;
                java.net.InetSocketAddress remote = connection.route().socketAddress();
                state.info.remoteIp = remote.getAddress().getHostAddress() + ":" + remote.getPort();
            }
        }

        @Override
        public void requestHeadersStart(okhttp3.Call call) {
            requestStart = SystemClock.uptimeMillis();
        }

        @Override
        public void requestBodyEnd(okhttp3.Call call, long byteCount) {
            if (state != null) {
                state.info.sendTime = SystemClock.uptimeMillis() - requestStart;
            }
        }
    }

    /** A response body handed over unread. */
    private static final class StreamBody implements TypedInput {
        private final String mimeType;
        private final ResponseBody body;

        StreamBody(String mimeType, ResponseBody body) {
            this.mimeType = mimeType;
            this.body = body;
        }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return body.contentLength();
        }

        @Override
        public InputStream in() {
            return body.byteStream();
        }
    }

    private final class RawCall implements SsCall, IMetricsCollect, IRequestInfo {
        private final Request request;
        private final CallState state = new CallState();

        RawCall(Request request) {
            this.request = request;
        }

        @Override
        public Response execute() throws IOException {
            try {
                return HttpClient.execute(request, state).raw();
            } catch (IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        @Override
        public void cancel() {
            state.cancel();
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public boolean doCollect() {
            return state.info.requestEnd > 0;
        }

        @Override
        public Object getRequestInfo() {
            return state.info;
        }
    }

    /**
     * Keeps cookies in memory; hosts the host app names as sharing get each other's cookies, and the web view's
     * cookie store (CookieManager) gets them for those hosts, as TTNet's cookie store is the web view's.
     */
    private static final class SharedCookieJar implements CookieJar {
        private final Map<String, Map<String, Cookie>> byHost = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                store(url.host(), cookie);
                NetworkParams.CookieShareInterceptor share = NetworkParams.getCookieShareInterceptor();
                List<String> hosts = share == null ? null : share.shareCookieHosts();
                if (hosts != null && matches(hosts, url.host())) {
                    for (String host : hosts) {
                        if (host != null && !host.trim().isEmpty()) {
                            store(host.trim(), cookie);
                            CookieManager.getInstance().setCookie(url.scheme() + "://" + host.trim(), cookie.toString());
                        }
                    }
                }
            }
        }

        private static boolean matches(List<String> hosts, String host) {
            for (String h : hosts) {
                if (h != null && (host.equals(h.trim()) || host.endsWith("." + h.trim()))) {
                    return true;
                }
            }
            return false;
        }

        private void store(String host, Cookie cookie) {
            Map<String, Cookie> cookies = byHost.get(host);
            if (cookies == null) {
                cookies = new HashMap<>();
                byHost.put(host, cookies);
            }
            cookies.put(cookie.name(), cookie);
        }

        synchronized void clear() {
            byHost.clear();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Map<String, Cookie>> entry : byHost.entrySet()) {
                String host = entry.getKey();
                if (!url.host().equals(host) && !url.host().endsWith("." + host)) {
                    continue;
                }
                for (Cookie cookie : entry.getValue().values()) {
                    if (cookie.expiresAt() > now) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
