// Stand-in for the drama SDK's (com.bytedance.sdk.djx) API client (obfuscated name core.a.c.c). Requests
// are form POSTs to the drama API (core.a.b_2) through the SDK's interceptors (QueryParamInterceptor,
// UserAgentInterceptor, SecureInterceptor: signed, encrypted, the access token in X-Access-Token); answers are JSON
// {"status_code": 0, "message": "...", "data": {...}} (or "code" for "status_code"), 0 being success.
// Callbacks run on the main thread.
package com.bytedance.sdk.djx.core.a.c;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.q;
import com.bytedance.sdk.djx.core.a.b_2;
import com.bytedance.sdk.djx.core.a.d.b;
import com.bytedance.sdk.djx.model.j;
import com.bytedance.sdk.djx.net.callback.a;
import com.bytedance.sdk.djx.net.interceptors.QueryParamInterceptor;
import com.bytedance.sdk.djx.net.interceptors.SecureInterceptor;
import com.bytedance.sdk.djx.net.interceptors.UserAgentInterceptor;
import com.ss.android.token.TTTokenManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class c {
    /** Code given for a request that reached no server or got no readable answer. */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<Interceptor> INTERCEPTORS = Arrays.asList(QueryParamInterceptor.getInstance(),
            UserAgentInterceptor.getInstance(), new SecureInterceptor(""));
    private static volatile OkHttpClient client;

    private c() {
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (c.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /** Posts params to url; the callback gets the answer's data object. */
    public static void a(String url, Map<String, String> params,
                         com.bytedance.sdk.djx.net.callback.c<a<JSONObject>> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        com.bytedance.retrofit2.client.Request request = new com.bytedance.retrofit2.client.Request("POST", url,
                null, q.a(form.build()), 0, false, 0, false, null);
        EXECUTOR.execute(() -> {
            try {
                SsResponse<?> response = new Chain(0, request).proceed(request);
                if (!response.isSuccessful() || !(response.body() instanceof String)) {
                    deliver(callback, ERROR_NETWORK, "http " + response.code(), null);
                    return;
                }
                JSONObject json = new JSONObject((String) response.body());
                int code = json.has("status_code") ? json.optInt("status_code", ERROR_PARSE) : json.optInt("code", ERROR_PARSE);
                String message = json.optString("message", json.optString("msg", ""));
                JSONObject data = json.optJSONObject("data");
                deliver(callback, code, message, new a<>(code, message, data == null ? new JSONObject() : data, url));
            } catch (JSONException e) {
                deliver(callback, ERROR_PARSE, e.getMessage(), null);
            } catch (Exception e) {
                deliver(callback, ERROR_NETWORK, e.getMessage(), null);
            }
        });
    }

    /**
     * The SDK's request chain: its interceptors (query params, User-Agent, signing and encryption), then
     * the request sent by OkHttp, the answer's body as text.
     */
    private static final class Chain implements Interceptor.Chain {
        private final int index;
        private final com.bytedance.retrofit2.client.Request request;

        Chain(int index, com.bytedance.retrofit2.client.Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public com.bytedance.retrofit2.client.Request request() {
            return request;
        }

        @Override
        public SsResponse proceed(com.bytedance.retrofit2.client.Request next) throws Exception {
            if (index < INTERCEPTORS.size()) {
                return INTERCEPTORS.get(index).intercept(new Chain(index + 1, next));
            }
            Request.Builder builder = new Request.Builder().url(next.getUrl());
            for (Header header : next.getHeaders()) {
                builder.addHeader(header.getName(), header.getValue());
            }
            // on the app's host, the app's signed-in session (its token header): a phone login's token is that user's
            Map<String, String> session = TTTokenManager.addRequestHeader(next.getUrl());
            if (session != null) {
                session.forEach(builder::header);
            }
            builder.post(next.getRequestBody());
            try (Response response = client().newCall(builder.build()).execute()) {
                List<Header> headers = new ArrayList<>();
                for (String name : response.headers().names()) {
                    headers.add(new Header(name, response.header(name)));
                }
                com.bytedance.retrofit2.client.Response raw = new com.bytedance.retrofit2.client.Response(
                        next.getUrl(), response.code(), response.message(), headers, null);
                ResponseBody body = response.body();
                return response.isSuccessful() ? SsResponse.success(body == null ? "" : body.string(), raw)
                        : SsResponse.error(null, raw);
            }
        }
    }

    private static void deliver(com.bytedance.sdk.djx.net.callback.c<a<JSONObject>> callback, int code,
                                String message, a<JSONObject> result) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (code == 0 && result != null) {
                callback.a(result);
            } else {
                callback.a(code, message, result);
            }
        });
    }

    /** The feed categories; refresh asks the server for a fresh list. */
    public static void a(boolean refresh, com.bytedance.sdk.djx.net.callback.c<a<JSONObject>> callback) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("refresh", refresh ? "1" : "0");
        a(b_2.a(), params, callback);
    }

    /** Deletes the given dramas from the user's watch history on the server. */
    public static void a(List<Long> dramaIds, com.bytedance.sdk.djx.net.callback.c<b> callback) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("shortplay_ids", TextUtils.join(",", dramaIds));
        a(b_2.b(), params, new com.bytedance.sdk.djx.net.callback.c<a<JSONObject>>() {
            @Override
            public void a(a<JSONObject> data) {
                callback.a(com.bytedance.sdk.djx.core.a.c.c.a(data.d()));
            }

            @Override
            public void a(int code, String msg, a<JSONObject> data) {
                callback.a(code, msg, null);
            }
        });
    }

    /** The dramas of a JSON list; entries that are no objects or have no id are skipped. */
    public static List<j> a(String from, JSONArray array) {
        List<j> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            j drama = item == null ? null : b(item);
            if (drama != null) {
                list.add(drama);
            }
        }
        return list;
    }

    /** A list answer's data: its "list" of dramas and "has_more". */
    public static b a(JSONObject data) {
        if (data == null) {
            return new b(ERROR_PARSE, "no data", null, false);
        }
        return new b(0, "", a("", data.optJSONArray("list")), data.optBoolean("has_more"));
    }

    /** One drama from its JSON; null when it has no id. */
    public static j b(JSONObject item) {
        long id = item.optLong("shortplay_id", item.optLong("id", 0));
        if (id <= 0) {
            return null;
        }
        j drama = new j();
        drama.i = id;
        drama.j = item.optString("title", "");
        drama.k = item.optString("cover_image", "");
        drama.l = item.optString("cover_style", "");
        drama.m = item.optInt("status");
        drama.n = item.optInt("total");
        drama.q = Math.max(1, item.optInt("index", 1));
        drama.x = item.optLong("action_time", item.optLong("favorite_time", 0));
        drama.A = item.optInt("favorite_state") == 1;
        drama.G = item.optInt("sub_type");
        drama.H = item.optLong("douyin_series_id");
        drama.setDesc(item.optString("desc", ""));
        drama.setCategoryId(item.optInt("category_id"));
        drama.setCategoryName(item.optString("category_name", ""));
        drama.setPlayCount(item.optInt("play_count"));
        drama.setFavoriteCount(item.optInt("favorite_count"));
        drama.setSourceNovelName(item.optString("source_novel_name", ""));
        drama.setSourceNovelAuthor(item.optString("source_novel_author", ""));
        drama.setCreateTime(item.optLong("create_time"));
        drama.setLockN(item.optInt("lock_n"));
        drama.setLockM(item.optInt("lock_m"));
        return drama;
    }
}
