/*
 * Runs one ad request end to end. execute rebuilds the query from the common params and the
 * subclass's handleParams, and buildUrl joins it to the switched base url and subUrl. The GET goes
 * through the INetworkListener found by ServiceLocator. Each callback path records the round-trip
 * time. A success body is parsed, and each item of its "data" array goes through
 * convertJson2AdObject. Exactly one of success or error reaches the IAdInfoListener.
 */
package com.ss.android.excitingvideo.network;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.excitingvideo.INetworkListener;
import com.ss.android.excitingvideo.model.BaseAd;
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.model.Response;
import com.ss.android.excitingvideo.sdk.IAdInfoListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad request of the SDK: the common query (ad_from, creator_id, ...) plus what the subclass puts
 * in handleParams, sent as a GET through the host's INetworkListener to the ad API (base url + subUrl).
 * The answer's "data" array is turned into ads by convertJson2AdObject; anything else is an error.
 */
public abstract class BaseRequest {
    /**
     * Negative local codes that cannot clash with server error codes, passed to
     * IAdInfoListener.error.
     */
    public static final int ERROR_NO_NETWORK_LISTENER = -1;
    public static final int ERROR_HTTP = -2;
    public static final int ERROR_PARSE = -3;
    public static final int ERROR_NO_AD = -4;

    protected final ExcitingAdParamsModel mAdParamsModel;
    /**
     * Insertion-ordered, so the query string keeps the order in which keys were first put. A later
     * put of the same key replaces the value but keeps the key's position.
     */
    protected final Map<String, String> mRequestMap = new LinkedHashMap<>();
    private IAdInfoListener mAdInfoListener;
    private long mStartTime;
    private long mRequestDuration;

    public BaseRequest(ExcitingAdParamsModel adParamsModel) {
        mAdParamsModel = adParamsModel;
    }

    protected abstract String subUrl();

    protected abstract void handleParams();

    protected abstract BaseAd convertJson2AdObject(JSONObject jsonObject);

    public void setAdInfoCallback(IAdInfoListener listener) {
        mAdInfoListener = listener;
    }

    public long getRequestDuration() {
        return mRequestDuration;
    }

    private void putCommonParams() {
        // With no params model, no common keys are sent; only handleParams fills the query.
        if (mAdParamsModel == null) {
            return;
        }
        mRequestMap.put("ad_from", mAdParamsModel.getAdFrom());
        mRequestMap.put("creator_id", mAdParamsModel.getCreatorId());
        mRequestMap.put("group_id", mAdParamsModel.getGroupId());
        mRequestMap.put("reward_info", mAdParamsModel.getRewardInfo());
        // Always sent, as "1" or "0".
        mRequestMap.put("is_preload", mAdParamsModel.isPreload() ? "1" : "0");
    }

    public String buildUrl() {
        // The base url is read at each call, so a prefix switch affects the next request built.
        Uri.Builder builder = Uri.parse(ApiPrefixSwitchHelper.INSTANCE.getBaseUrl() + subUrl()).buildUpon();
        for (Map.Entry<String, String> e : mRequestMap.entrySet()) {
            // Empty keys and null values are skipped. For example, a null group_id sends no
            // "group_id" parameter at all, rather than an empty one.
            if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    public void execute() {
        // Cleared first so a second execute does not carry over the previous call's parameters.
        mRequestMap.clear();
        putCommonParams();
        // Runs after the common params, so a subclass can overwrite any common key.
        handleParams();
        INetworkListener network = ServiceLocator.get(INetworkListener.class);
        // Reported through the listener like any other error; the duration is not updated on this
        // path.
        if (network == null) {
            onError(ERROR_NO_NETWORK_LISTENER, "INetworkListener is not registered", null);
            return;
        }
        // Set just before sending, so the measured duration covers only the network round trip.
        mStartTime = System.currentTimeMillis();
        network.requestGet(buildUrl(), new INetworkListener.NetworkCallback() {
            @Override
            public void onResponse(Response response) throws JSONException {
                mRequestDuration = System.currentTimeMillis() - mStartTime;
                // Any non-successful response is reported with the server's error code and
                // message. Only a null response uses ERROR_HTTP.
                if (response == null || !response.isSuccessful()) {
                    onError(response == null ? ERROR_HTTP : response.getErrorCode(),
                            response == null ? "no response" : response.getErrorMessage(), null);
                    return;
                }
                // An unqualified call inside the callback resolves to the callback's own
                // onSuccess, which measures the duration again and then forwards to the outer
                // class.
                onSuccess(response.getHttpBody());
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                mRequestDuration = System.currentTimeMillis() - mStartTime;
                // Qualified with BaseRequest.this because the callback's own onSuccess hides the
                // outer method of the same name.
                BaseRequest.this.onSuccess(response);
            }

            @Override
            public void onFail(int statusCode, String reason) {
                mRequestDuration = System.currentTimeMillis() - mStartTime;
                onError(statusCode, reason, null);
            }
        });
    }

    private void onSuccess(String body) throws JSONException {
        JSONObject json;
        try {
            // A body that fails to parse, including a null one, becomes ERROR_PARSE instead of an
            // exception.
            json = new JSONObject(body);
        } catch (Exception e) {
            onError(ERROR_PARSE, "response is not json", null);
            return;
        }
        JSONArray data = json.optJSONArray("data");
        List<BaseAd> ads = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // Non-object items and items that the subclass converts to null are skipped, not
                // treated as errors.
                BaseAd ad = item == null ? null : convertJson2AdObject(item);
                if (ad != null) {
                    // Each kept ad carries this request's params model, which the monitor later
                    // reads ad_from from.
                    ad.setAdParamsModel(mAdParamsModel);
                    ads.add(ad);
                }
            }
        }
        // Both a missing "data" array and an array with no usable item end here, passing the
        // parsed JSON as error details.
        if (ads.isEmpty()) {
            onError(ERROR_NO_AD, "no ad", json);
            return;
        }
        // With no listener set, both success and error results are dropped.
        if (mAdInfoListener != null) {
            mAdInfoListener.success(ads);
        }
    }

    private void onError(int code, String msg, JSONObject errorJson) {
        if (mAdInfoListener != null) {
            mAdInfoListener.error(code, msg, errorJson);
        }
    }
}
