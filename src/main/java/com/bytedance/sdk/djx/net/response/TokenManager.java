/*
 * Keeps one process-wide session token and its user fields, mirrors them to a PrefStore under
 * short keys, and fetches a new token through TokenApi when needed. addListener reloads the stored
 * state, then either answers listeners at once from a cached token or starts update. A server
 * result is saved, tokenReady and serverValid are set, and the pending listeners are notified and
 * then cleared. Apart from the volatile singleton reference and tokenReady, these fields are read
 * and written without locks.
 */
package com.bytedance.sdk.djx.net.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.Djx;
import com.bytedance.sdk.djx.ReportCallback;
import com.bytedance.sdk.djx.model.UserInfo;
import com.bytedance.sdk.djx.model.entity.EmptyModel;
import com.bytedance.sdk.djx.model.entity.SharedModel;
import com.bytedance.sdk.djx.net.callback.BaseNetHandler;
import com.bytedance.sdk.djx.net.callback.ResponseCallback;
import com.bytedance.sdk.djx.net.callback.TokenApi;
import com.bytedance.sdk.djx.net.callback.TokenResponse;
import com.bytedance.sdk.djx.net.callback.UserConfigApi;
import com.bytedance.sdk.djx.utils.DjxUtils;
import com.bytedance.sdk.djx.utils.LogUtils;
import com.bytedance.sdk.djx.utils.PrefStore;
import com.evsaria.android.sp_module.shortplay.LoginType;
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TokenManager {
    private static final String TAG = "TokenHelper";

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile TokenManager instance;

    private final PrefStore storage;
    /**
     * Set to true only after a successful server fetch; loading a token from storage does not set
     * it, and this class never resets it.
     */
    public static final AtomicBoolean tokenReady = new AtomicBoolean(false);

    private String token;
    private long tokenExpireTime;
    /**
     * Default of 7 days in milliseconds (604,800,000). A stored token is reused only if more than
     * this much time remains before it expires.
     */
    private long tokenMinInterval = 7 * 24 * 60 * 60 * 1000L;
    private String userId;
    private int userType;
    private String ownerUserId;
    private String loginType;
    private int retryCount = 0;
    private boolean recommendSwitch = true;
    private final ArrayList<TokenListener> listeners = new ArrayList<>();
    /**
     * Set to true by addListener before it calls update, and set back to false when a fetch ends
     * either way. A direct call to update does not set it.
     */
    private boolean refreshing = false;
    private boolean serverValid = false;

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    private TokenManager() {
        storage = DjxUtils.getPrefStore();
    }

    public void addListener(TokenListener tokenListener) {
        listeners.add(tokenListener);
        // Each addListener call gives the next fetch a fresh one-retry budget for error code 5.
        retryCount = 0;
        String saveToken = storage.getString("tk", null);
        long saveMinInterval = storage.getLong("ti_min", 0);
        long saveExpireTime = storage.getLong("ti", 0);
        userId = storage.getString("uid");
        userType = storage.getInt("ut");
        ownerUserId = storage.getString("ouid");
        loginType = storage.getString("lt");
        recommendSwitch = storage.getBoolean("rs", true);
        String deviceId = storage.getString("did");
        if (saveMinInterval > 0) {
            tokenMinInterval = saveMinInterval;
        }
        // An unexpired stored token is loaded into memory even when the branch below goes on to
        // refresh it.
        if (!TextUtils.isEmpty(saveToken) && saveExpireTime >= System.currentTimeMillis()) {
            token = saveToken;
            tokenExpireTime = saveExpireTime;
        }

        // Example: with a 7-day margin, an expiry 10 days away leaves 3 days, so the token is
        // reused. An expiry 5 days away falls below the margin, so a refresh starts even though
        // the token is still valid.
        if (!TextUtils.isEmpty(saveToken) && (saveExpireTime - tokenMinInterval) > System.currentTimeMillis()) {
            // "did" holds the payload saved from the last response. If it is missing or has either
            // prefix, a fresh token is still fetched from the server.
            if (deviceId == null || deviceId.startsWith("ouid_") || deviceId.startsWith("uuid_")) {
                refreshing = true;
                update();
            } else {
                LogUtils.i(TAG, "token success from local");
                refreshing = false;
                // This local path does not set tokenReady or serverValid.
                notifyListeners(true);
            }
        } else {
            refreshing = true;
            update();
        }
    }

    /**
     * 是否媒体登录
     */
    public boolean isMediaLogin() {
        return !TextUtils.isEmpty(ownerUserId) && "media".equals(loginType);
    }

    /**
     * Clearing afterwards means each registered listener hears exactly one result; a success also
     * posts SharedModel.
     */
    private void notifyListeners(boolean success) {
        for (TokenListener listener : listeners) {
            listener.onResult(success);
        }
        if (success) {
            EventBus.getInstance().post(SharedModel.getInstance());
        }
        listeners.clear();
    }

    public void update(LoginType loginType,
                      Djx.DefaultExecutor<UserInfo> callback) {
        TokenApi.fetchToken(loginType, new ResponseCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                LogUtils.i(TAG, "token success from server");
                saveToken(tokenResponse);
                // serverValid takes its value from the flag in TokenInfo, not from a check of the
                // token or its expiry.
                serverValid = tokenResponse.getTokenInfo().isValid();
                tokenReady.set(true);
                refreshing = false;
                notifyListeners(true);
                // UserInfo is filled from the fields that saveToken has just written.
                if (callback != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = TokenManager.this.userId;
                    userInfo.ownerUserId = TokenManager.this.ownerUserId;
                    userInfo.loginType = TokenManager.this.loginType;
                    callback.onSuccess(userInfo, null);
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable TokenResponse response) {
                LogUtils.i(TAG, "token failure: " + code + ", " + message);
                // Error code 5 gets one retry; the budget is reset only by addListener, and the
                // retry keeps the same login type and callback.
                if (code == 5 && retryCount < 1) {
                    retryCount++;
                    update(loginType, callback);
                    return;
                }
                refreshing = false;
                // On a final failure, listeners hear false and are cleared. The token held in
                // memory and in storage is left as it was.
                notifyListeners(false);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }


    /**
     * Fetches with a null login type and no callback.
     */
    public void update() {
        update(null, null);
    }

    public void saveToken(TokenResponse tokenResponse) {
        // A null response is ignored. A non-null response is assumed to carry TokenInfo and user
        // config.
        if (tokenResponse == null) return;
        TokenInfo tokenInfo = tokenResponse.getTokenInfo();
        token = tokenInfo.getToken();
        // Example: expireSeconds 3600 gives an expiry of now plus 3,600,000 ms.
        tokenExpireTime = System.currentTimeMillis() + tokenInfo.getExpireSeconds() * 1000;
        userId = tokenInfo.getUserInfo().getUserId();
        userType = tokenInfo.getUserInfo().getUserType();
        ownerUserId = tokenInfo.getUserInfo().getUserOUID();
        loginType = tokenInfo.getUserInfo().getLoginType();
        recommendSwitch = tokenInfo.getUserInfo().getRecommendSwitch();
        // A non-positive interval keeps the previous margin, whether that is the default or a
        // stored value.
        if (tokenInfo.getMinInterval() > 0) {
            tokenMinInterval = tokenInfo.getMinInterval();
        }
        storage.putString("tk", token);
        storage.putLong("ti", tokenExpireTime);
        storage.putLong("ti_min", tokenMinInterval);
        storage.putString("uid", userId);
        storage.putInt("ut", userType);
        storage.putString("ouid", ownerUserId);
        storage.putString("lt", loginType);
        // This payload is the "did" value that addListener later checks before it reuses a stored
        // token.
        storage.putString("did", tokenResponse.getPayload());
        storage.putBoolean("rs", recommendSwitch);
    }

    public String getToken() {
        // If the in-memory token is empty, the stored one is used instead, with no expiry check.
        // This covers calls made before addListener has run.
        if (TextUtils.isEmpty(token)) {
            token = storage.getString("tk", null);
        }
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isRecommendSwitch() {
        return recommendSwitch;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The local flag and stored "rs" change only after the server accepts the report; on failure
     * the old value stays.
     */
    public void updateRecommendSwitch(boolean flag, @Nullable ReportCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("recommend_switch", String.valueOf(flag));
        UserConfigApi.reportUserConfig(params, new ResponseCallback<BaseNetHandler<JSONObject>>() {
            @Override
            public void onSuccess(BaseNetHandler<JSONObject> result) {
                recommendSwitch = flag;
                storage.putBoolean("rs", flag);
                // An EmptyModel event signals that the recommend setting has changed.
                EventBus.getInstance().post(new EmptyModel());
                if (callback != null) {
                    // Success is reported with code -1 and a null message.
                    callback.onResult(true, -1, null);
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable BaseNetHandler<JSONObject> data) {
                if (callback != null) {
                    callback.onResult(false, code, msg);
                }
                LogUtils.e(TAG, "reportUserConfig: onApiFailure, code = " + code + "msg = " + msg);
            }
        });
    }

    public boolean isServerValid() {
        return serverValid;
    }
}
