/*
 * Fetches settings from the server's /app/settings endpoint. request queues a task on
 * CancelableTaskManager2 that builds a form-encoded request with the common parameters and runs it
 * through NetworkHelper.fetch with a loader that turns the body into a SettingsResponse. It then
 * posts the outcome onto RequestUtils.handler, where the callback receives onSuccess or onFailure.
 * parse maps the envelope fields ret, msg and req_id and keeps the data object whole as the
 * settings JSON.
 */
package com.bytedance.sdk.djx.settings2;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.CoreConfig;
import com.bytedance.sdk.djx.core.net.request.RequestUtils;
import com.bytedance.sdk.djx.net.ApiConstants;
import com.bytedance.sdk.djx.net.NetParams;
import com.bytedance.sdk.djx.net.callback.NetError;
import com.bytedance.sdk.djx.net.callback.ResponseCallback;
import com.bytedance.sdk.djx.utils.JSON;
import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.evsaria.android.sp_module.shortplay.network.ApiResult;
import com.evsaria.android.sp_module.shortplay.network.FeedLoader;
import com.evsaria.android.sp_module.shortplay.network.NetworkHelper;
import com.evsaria.android.sp_module.utils.CancelableTaskManager2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc 配置请求器
 */
public class SettingsRequester {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once, when the class is initialised, from the base URL returned at that moment.
     */
    public static final String settingsUrl = ApiConstants.getBaseUrl() + "/app/settings";

    public static void request(final ResponseCallback<SettingsResponse> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 5319).isSupported) {
            return;
        }
        CancelableTaskManager2.getInstance().submitNormal(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5318).isSupported) {
                    return;
                }
                String url = settingsUrl;
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                Map<String, String> params = new HashMap<>();
                // commonParams returns a fresh map, so nothing added to params here reaches the
                // shared parameters.
                params.putAll(commonParams());

                HttpRequest request = HttpService.with(url)
                        .headers(RequestUtils.buildHeaders(headers))
                        .params(RequestUtils.buildParams(params));
                // fetch hands back the finished ApiResult, which the posted runnable below reads.
                final ApiResult<SettingsResponse> apiResult = NetworkHelper.fetch(new FeedLoader<SettingsResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public ApiResult<SettingsResponse> load(String body) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 5316);
                        if (result.isSupported) {
                            return (ApiResult<SettingsResponse>) result.result;
                        }
                        try {
                            SettingsResponse mSettingsResponse = parse(JSON.build(body));
                            // A response that passes isSuccess becomes a success result with an
                            // empty message; otherwise the server code is kept, an empty msg is
                            // replaced by NetError's text for that code, and the parsed response
                            // still travels along as data.
                            return mSettingsResponse.isSuccess() ? ApiResult.getSuccess("",
                                    mSettingsResponse) : ApiResult.getError(mSettingsResponse.getCode(),
                                    TextUtils.isEmpty(mSettingsResponse.getMessage()) ? NetError.getMessage(mSettingsResponse.getCode()) :
                                            mSettingsResponse.getMessage(), mSettingsResponse);
                        } catch (Throwable e) {
                            // Any exception thrown while building or reading the response turns
                            // into code -2 with NetError's text and no data.
                            return ApiResult.getError(-2, NetError.getMessage(-2), null);
                        }
                    }
                }, request);
                // Hands the result to RequestUtils.handler so the callback runs on that handler's
                // thread rather than in the queued task.
                RequestUtils.handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5317).isSupported) {
                            return;
                        }
                        if (apiResult.isSuccess()) {
                            // A null callback is tolerated; the request still runs and its result
                            // is dropped.
                            if (callback != null) {
                                callback.onSuccess(apiResult.getData());
                            }
                        } else {
                            if (callback != null) {
                                // On failure the parsed response, or null after an exception, is
                                // passed along too.
                                callback.onFailure(apiResult.getCode(), apiResult.getMessage(), apiResult.getData());
                            }
                        }

                    }
                });
            }
        });
    }

    public static Map<String,String> commonParams(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5321);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        // Copies the common parameters into a new map so the disable_abtest entry never lands in
        // the shared map.
        Map<String,String> netParam=new HashMap<>(NetParams.getCommonParams());
        if(CoreConfig.disableAbTest){
            // Sent as "1" only when CoreConfig.disableAbTest is true; otherwise the key is absent.
            netParam.put("disable_abtest","1");
        }
        return netParam;
    }

    private static SettingsResponse parse(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 5322);
        if (result.isSupported) {
            return (SettingsResponse) result.result;
        }
        SettingsResponse mSettingsResponse = new SettingsResponse();
        mSettingsResponse.setCode(JSON.getInt(json, "ret"));
        mSettingsResponse.setMessage(JSON.getString(json, "msg"));
        mSettingsResponse.setRequestId(JSON.getString(json, "req_id"));
        // update_time is read from inside the data object, and that whole object becomes the
        // settings JSON, which is what SettingsCache persists and later reloads.
        JSONObject data = JSON.getJsonObject(json, "data");
        SettingsData settingsData = new SettingsData();
        settingsData.setUpdateTime(JSON.getLong(data, "update_time"));
        settingsData.setData(data);
        mSettingsResponse.setData(settingsData);
        return mSettingsResponse;
    }
}
