/*
 * Exposes game download actions to an H5 page through the JS bridge. Each gsdk method parses the
 * page's data string into JSON and forwards it, with the page's context, to a GAppDownloader. It
 * then answers the page with success, or with an error when the JSON is bad. The downloader
 * follows the page's lifecycle: it is initialised on resume, released on pause and paused on
 * destroy. Download events come back through sendEvent and are pushed to this module's WebView.
 */
package com.bytedance.gamecenter.bridge;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.gamecenter.base.DownloadEventCallback;
import com.bytedance.gamecenter.base.GAppDownloader;
import com.bytedance.gamecenter.sdk.GameCenterSdk;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.js.b_2;
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供H5使用的下载Api
 */
public class H5AppDownloadModule implements LifecycleObserver, DownloadEventCallback {
    /**
     * The context given at construction, passed on every bridge call and used for
     * re-initialisation; the downloader itself is built with the application context.
     */
    private final Context context;
    private final GAppDownloader downloadManager;
    protected final WebView webView;

    /**
     * Registers with the page's lifecycle and hands itself to the downloader as its
     * DownloadEventCallback, so the downloader holds this module, and sendEvent targets this module's
     * WebView.
     */
    public H5AppDownloadModule(@NonNull Context context, @NonNull WebView webView, @NonNull Lifecycle lifecycle) {
        this.context = context;
        this.webView = webView;
        this.downloadManager = new GAppDownloader(context.getApplicationContext(), this);
        lifecycle.addObserver(this);
        b_2.a.a("app_ad_event", "public");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        downloadManager.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Pairs with onResume: each pause releases the downloader, and each resume initialises it
        // again with the page's context.
        downloadManager.release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Runs on every return to the foreground, not just the first, so init must cope with
        // following an earlier release.
        downloadManager.init(context);
    }

    @BridgeMethod(value = "gsdk.downloadApp", privilege = "protected")
    public void downloadApp(@BridgeContext IBridgeContext iBridgeContext, @BridgeParam(value = "data") String data) {
        Log.d("H5DownloadModule", "downloadApp");
        // Invalid JSON in data is printed and the page then gets an error callback. Success is
        // sent as soon as the downloader call returns.
        try {
            JSONObject appInfo2 = new JSONObject(data);
            downloadManager.downloadApp(context, appInfo2);
            iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
        } catch (JSONException e) {
            e.printStackTrace();
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
        }
    }


    @BridgeMethod(value = "gsdk.preconnect", privilege = "protected")
    public void preconnect(@BridgeContext IBridgeContext iBridgeContext, @BridgeParam(value = "data") String data) {
        Log.d("H5DownloadModule", "preconnect");
        // Same contract as downloadApp: success once submitApp returns, and an error callback when
        // data is not valid JSON.
        try {
            JSONObject appInfo2 = new JSONObject(data);
            downloadManager.submitApp(context, appInfo2);
            iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
        } catch (JSONException e) {
            e.printStackTrace();
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
        }
    }

    @BridgeMethod(value = "gsdk.cancelDownloadApp", privilege = "protected")
    public void cancelDownloadApp(@BridgeContext IBridgeContext iBridgeContext, @BridgeParam(value = "data") String data) {
        Log.d("H5DownloadModule", "cancelDownloadApp");
        try {
            JSONObject appInfo2 = new JSONObject(data);
            // Reports success once cancelApp returns, and sends an error when data is not valid
            // JSON, as downloadApp does.
            downloadManager.cancelApp(context, appInfo2);
            iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
        } catch (JSONException e) {
            e.printStackTrace();
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
        }
    }


    @BridgeMethod(value = "gsdk.subscribeApp", privilege = "protected")
    public void subscribeApp(@BridgeContext IBridgeContext iBridgeContext, @BridgeParam(value = "data") String data) {
        Log.d("H5DownloadModule", "subscribeApp");
        try {
            JSONObject appInfo2 = new JSONObject(data);
            // Passes null and false for the last two arguments. Success is reported once
            // subscribeApp returns, and bad JSON gets an error.
            downloadManager.subscribeApp(context, appInfo2, null, false);
            iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
        } catch (JSONException e) {
            e.printStackTrace();
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
        }
    }

    @BridgeMethod(value = "gsdk.unsubscribeApp", privilege = "protected")
    public void unsubscribeApp(@BridgeContext IBridgeContext iBridgeContext, @BridgeParam(value = "data") String data) {
        Log.d("H5DownloadModule", "unsubscribeApp");
        try {
            JSONObject appInfo2 = new JSONObject(data);
            // The unsubscribe request is forwarded to the downloader's reserveApp; success and
            // error callbacks follow the downloadApp pattern.
            downloadManager.reserveApp(context, appInfo2);
            iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
        } catch (JSONException e) {
            e.printStackTrace();
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
        }
    }

    @BridgeMethod(value = "gsdk.orderApp", privilege = "protected")
    public void orderApp(@BridgeContext IBridgeContext iBridgeContext, @BridgeParam(value = "data") String data) {
        // Same contract as downloadApp: success once addOrderDownload returns, and an error
        // callback when data is not valid JSON.
        try {
            JSONObject appInfo2 = new JSONObject(data);
            downloadManager.addOrderDownload(context, appInfo2);
            iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
        } catch (JSONException e) {
            e.printStackTrace();
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
        }
    }

    /**
     * 获取sdk的一些信息
     */
    @BridgeMethod(value = "gsdk.getSdkInfo", privilege = "protected")
    public void getSdkInfo(@BridgeContext IBridgeContext iBridgeContext) {
        // Answers with whatever JSON GameCenterSdk reports and an empty message; this method takes
        // no data parameter.
        JSONObject sdkInfo = GameCenterSdk.getInstance().getSdkInfo();
        iBridgeContext.callback(BridgeResult.Companion.createSuccessResult(sdkInfo, ""));
    }

    /**
     * 批量查询游戏下载列表
     */
    @BridgeMethod(value = "gsdk.getDownloadList", privilege = "protected")
    public void getDownloadList(@BridgeContext IBridgeContext iBridgeContext, @BridgeParam(value = "data") String data) {
        // Success only means the list task was started without a JSON error; invalid data gets an
        // error callback.
        try {
            JSONObject appInfo2 = new JSONObject(data);
            downloadManager.runDownloadListTask(context, appInfo2, null);
            iBridgeContext.callback(BridgeResult.Companion.createSuccessResult());
        } catch (JSONException e) {
            e.printStackTrace();
            iBridgeContext.callback(BridgeResult.Companion.createErrorResult());
        }
    }

    @Override
    public void sendEvent(String event, JSONObject jsonObject) {
        // Events raised by the downloader reach the page through the WebView given at
        // construction, so they go only to the page that created this module.
        JsbridgeEventHelper.a.a(event, jsonObject, webView);
    }
}
