/*
 * Turns a long URL into a short one by posting it to a network service, keeping recent results in
 * memory and answering through a callback. A null URL or a cache hit is answered at once on the
 * calling thread. Otherwise the request runs on a background executor and deliverResult posts the
 * outcome to the main thread. A failed or empty answer hands the caller back the original URL.
 */
package com.evsaria.android.social.base.sharebase;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.HttpService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：url缩短器
 */
public class UrlShortener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Service name passed to HttpService.with; it is read inside each background request, so set
     * it before calling shorten.
     */
    public static String serviceName;

    /**
     * Holds up to 32 long-to-short pairs, evicting the least recently used; only pairs whose short
     * form differs from the input are stored.
     */
    private static LruCache<String, String> shortUrlCache = new LruCache<>(32);
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void shorten(final String url, @NonNull final Callback2 callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, null, changeQuickRedirect, true, 20765).isSupported) {
            return;
        }

        if (url == null) {
            callback.onResult(url);
            return;
        }

        // An empty cached value counts as a miss, so only real short URLs are served from here.
        String cached = shortUrlCache.get(url);
        if (!TextUtils.isEmpty(cached)) {
            callback.onResult(cached);
            return;
        }

        TTExecutors.getNormalExecutor().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20763).isSupported) {
                    return;
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("url", url);
                    // The POST carries one parameter, url; a usable reply has the form
                    // {"data":{"short_url":...}}.
                    String result = HttpService.with(serviceName)
                            .params(params)
                            .doPost();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("data")) {
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            if (null != dataJson && dataJson.has("short_url")) {
                                String shortUrl = dataJson.optString("short_url");
                                deliverResult(url, shortUrl, callback);
                                return;
                            }
                        }
                    }
                    // Reached when the body is empty or lacks data.short_url; the empty short URL
                    // makes deliverResult return the original.
                    deliverResult(url, "", callback);
                } catch (Throwable e) {
                    deliverResult(url, "", callback);
                    e.printStackTrace();
                }

            }
        });
    }

    private static void deliverResult(final String url, final String shortUrl, final Callback2 callback) {
        if (PatchProxy.proxy(new Object[]{url, shortUrl, callback}, null, changeQuickRedirect, true, 20767).isSupported) {
            return;
        }

        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20764).isSupported) {
                    return;
                }

                // For example, url L with shortUrl "" yields L; with shortUrl S the pair (L, S) is
                // cached and S is returned.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(shortUrl)) {
                    callback.onResult(url);
                } else {
                    if (!url.equals(shortUrl)) {
                        shortUrlCache.put(url, shortUrl);
                    }
                    callback.onResult(shortUrl);
                }
            }
        });
    }

    public interface Callback2 {
        void onResult(String url);
    }
}
