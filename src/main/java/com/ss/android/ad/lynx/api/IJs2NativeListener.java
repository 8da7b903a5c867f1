/*
 * Native operations that Lynx ad scripts can call: opening links, live rooms, web views and
 * popups, status-bar control, network fetch, storage, tracking, clipboard, reward-flow steps,
 * vibration and app download. Almost every method receives AdJs2NativeParams describing the
 * calling ad. @MainThread or @WorkerThread marks the thread a method expects, and methods without
 * either set no thread rule here. Results come back as return values, or later through ICallback,
 * IPromise or ICloseListener.
 */
package com.ss.android.ad.lynx.api;

import android.content.Context;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.ss.android.ad.lynx.api.model.AdJs2NativeParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface IJs2NativeListener {

    @MainThread
    void openLink(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    @MainThread
    void enterLive(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    @MainThread
    void closeCommonWebView(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    @MainThread
    void openCommonWebView(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    @MainThread
    void closePlayableURL(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    @MainThread
    void openPlayableURL(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    /**
     * Receives a View instead of JSON params, and reports back through the callback rather than a
     * return value.
     */
    @MainThread
    void openFeedbackPanel(Context context, View view, AdJs2NativeParams jsbParams, ICallback callback);

    @MainThread
    void openExpandablePopup(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    @MainThread
    void showStatusBar(Context context);

    @MainThread
    void hideStatusBar(Context context);

    /**
     * Runs on a worker thread and returns nothing; the response is delivered through the promise.
     */
    @WorkerThread
    void fetch(Context context, JSONObject params, IPromise promise, AdJs2NativeParams jsbParams);

    @MainThread
    void notifyStatus(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    /**
     * The three storage methods carry no thread annotation; reads and removals take a plain key,
     * while writes take a JSON object.
     */
    String getStorage(Context context, String key, AdJs2NativeParams jsbParams);

    void setStorage(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    void removeStorage(Context context, String key, AdJs2NativeParams jsbParams);

    @WorkerThread
    String getDialogTitle(int status, AdJs2NativeParams logExtra);
    @WorkerThread
    void track(Context context, boolean isIDList, JSONObject params, AdJs2NativeParams jsbParams);

    /**
     * Declares JSONException, so an implementation may let a JSON error reach the caller instead
     * of reporting it through the callback.
     */
    void copyToClipboard(Context context, JSONObject params, ICallback callback, AdJs2NativeParams jsbParams) throws JSONException;

    void didChooseAd(Context context, JSONObject params, AdJs2NativeParams jsbParams, ICallback callback);

    @MainThread
    void changeRewardVideo(AdJs2NativeParams jsbParams);

    @MainThread
    void changeRewardVideoWithFrom(AdJs2NativeParams jsbParams, String from);

    boolean enableSubscribeShake(Context context, boolean params);

    void monitorExceptionInfo(JSONObject params, AdJs2NativeParams jsbParams, Throwable t);

    /**
     * Returns the result type nested in ICurrentRewardInfoListener, directly rather than through a
     * callback.
     */
    ICurrentRewardInfoListener.CurrentRewardInfoResult getCurrentRewardInfo(int rewardResult);

    void nextRewardInfo(Context context, JSONObject params, IPromise promise, AdJs2NativeParams jsbParams);

    void recodeALogInfo(String params);

    /**
     * Returns a boolean to the caller and takes two maps whose values may be of any type.
     */
    boolean sendReward(boolean isSuccess, Map<String, ?> previousReturn, Map<String, ?> responseLogParams);

    void disableNativeSendReward(boolean isSkip);

    @MainThread
    void nextRewardVideo(AdJs2NativeParams jsbParams);

    @MainThread
    void openRewardVideo(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    /**
     * Completion is signalled through the ICloseListener argument rather than a return value.
     */
    @MainThread
    void remove(Context context, ICloseListener listener, AdJs2NativeParams jsbParams);

    void vibrate(Context context, JSONObject params, AdJs2NativeParams jsbParams);

    @MainThread
    void downloadApp(Context context, JSONObject params, AdJs2NativeParams jsbParams);

}
