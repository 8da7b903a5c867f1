// Stand-in for the account SDK's (com.bytedance.sdk.account) account API implementation: each call is a form POST to
// the passport endpoints of the app's API host (NetworkConstants), sent on a background thread through the app's
// network layer; the answer is parsed and handed to the callback on the main thread. A successful login stores the
// session's token in TTTokenManager; logout clears it.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.f;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.ss.android.token.TTTokenManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class c implements f, com.bytedance.sdk.account.api.e {
    /** Error code of an answer that could not be read (no network, bad body). */
    public static final int ERROR_NETWORK = -1;

    private static final c INSTANCE = new c();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "account-api");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    private c() {
    }

    public static f a() {
        return INSTANCE;
    }

    private interface Answer {
        void on(JSONObject body, int error, String message);
    }

    private interface RawAnswer {
        void on(JSONObject answer);
    }

    /** POSTs params to passport/path; the answer's status_code 0 means success, its data object is passed on. */
    private void post(String path, Map<String, String> params, Answer answer) {
        postRaw(path, params, body -> {
            if (body == null) {
                answer.on(null, ERROR_NETWORK, "network error");
            } else {
                int code = body.optInt("status_code", ERROR_NETWORK);
                JSONObject data = body.optJSONObject("data");
                answer.on(code == 0 ? (data == null ? new JSONObject() : data) : null, code, body.optString("message"));
            }
        });
    }

    /** POSTs params to passport/path; the whole answer (null when unreadable) goes to answer on the main thread. */
    private void postRaw(String path, Map<String, String> params, RawAnswer answer) {
        executor.execute(() -> {
            String url = NetworkConstants.getHttpsApiHost(true) + "passport/" + path + "/";
            String text = NetworkSender.doPostWithOutParser(url, null, params);
            JSONObject json = null;
            try {
                json = text == null || text.isEmpty() ? null : new JSONObject(text);
            } catch (Exception ignored) {
                // not json: reported as a network error
            }
            final JSONObject body = json;
            main.post(() -> answer.on(body));
        });
    }

    @Override
    public void a(String scene, Map<String, String> extra, AbsApiCall<com.bytedance.sdk.account.api.call.a> call) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("logout_from", scene == null ? "" : scene);
        post("user/logout", params, (data, error, message) -> {
            if (data != null) {
                TTTokenManager.onSessionChanged("");
            }
            if (call != null) {
                call.onResponse(new com.bytedance.sdk.account.api.call.a(data != null, error, message,
                        data == null ? "" : data.optString("session_key")));
            }
        });
    }

    @Override
    public void a(String scene, com.bytedance.sdk.account.api.a.c<com.bytedance.sdk.account.api.response.c> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene == null ? "" : scene);
        post("account/info", params, (data, error, message) -> {
            com.bytedance.sdk.account.j.a account = data == null ? null : new com.bytedance.sdk.account.j.a(data);
            if (account != null) {
                TTTokenManager.onSessionChanged(account.getSessionKey());
            }
            com.bytedance.sdk.account.api.response.c response =
                    new com.bytedance.sdk.account.api.response.c(data != null, error, message, account);
            if (callback == null) {
                return;
            }
            if (data != null) {
                callback.d(response);
            } else {
                callback.a(response, error);
            }
        });
    }

    @Override
    public void sendCode(String mobile, AbsApiCall<BaseApiResponse> call) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile == null ? "" : mobile);
        post("mobile/send_code", params, (data, error, message) -> {
            if (call != null) {
                call.onResponse(new BaseApiResponse(data != null, error, message));
            }
        });
    }

    @Override
    public void resetPassword(String mobile, String code, String password, AbsApiCall<UserApiResponse> call) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile == null ? "" : mobile);
        params.put("code", code == null ? "" : code);
        params.put("password", password == null ? "" : password);
        post("mobile/reset_password", params, (data, error, message) -> {
            UserApiResponse response = new UserApiResponse(data != null, error, message);
            if (data != null) {
                response.userInfo = new com.bytedance.sdk.account.j.a(data);
                TTTokenManager.onSessionChanged(data.optString("session_key"));
            }
            if (call != null) {
                call.onResponse(response);
            }
        });
    }

    @Override
    public void smsLogin(String mobile, String code, AbsApiCall<UserApiResponse> call) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile == null ? "" : mobile);
        params.put("code", code == null ? "" : code);
        post("mobile/sms_login", params, (data, error, message) -> {
            UserApiResponse response = new UserApiResponse(data != null, error, message);
            if (data != null) {
                response.userInfo = new com.bytedance.sdk.account.j.a(data);
                TTTokenManager.onSessionChanged(data.optString("session_key"));
            }
            if (call != null) {
                call.onResponse(response);
            }
        });
    }

    @Override
    public void bindMobile(String mobile, String code, AbsApiCall<UserApiResponse> call) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile == null ? "" : mobile);
        params.put("code", code == null ? "" : code);
        post("mobile/bind", params, (data, error, message) -> {
            UserApiResponse response = new UserApiResponse(data != null, error, message);
            if (data != null) {
                response.userInfo = new com.bytedance.sdk.account.j.a(data);
            }
            if (call != null) {
                call.onResponse(response);
            }
        });
    }

    @Override
    public void a(String mobile, String password, String captcha, com.bytedance.sdk.account.e.b.a.e callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile == null ? "" : mobile);
        params.put("password", password == null ? "" : password);
        params.put("captcha", captcha == null ? "" : captcha);
        postRaw("user/login", params, body -> {
            int code = body == null ? ERROR_NETWORK : body.optInt("status_code", ERROR_NETWORK);
            String message = body == null ? "network error" : body.optString("message");
            JSONObject data = body == null ? null : body.optJSONObject("data");
            com.bytedance.sdk.account.j.a account = code == 0 && data != null ? new com.bytedance.sdk.account.j.a(data) : null;
            com.bytedance.sdk.account.api.call.b<com.bytedance.sdk.account.e.a.f> response =
                    new com.bytedance.sdk.account.api.call.b<>(code == 0, code, message,
                            body == null ? null : new com.bytedance.sdk.account.e.a.f(body, account));
            if (account != null) {
                TTTokenManager.onSessionChanged(account.getSessionKey());
            }
            if (callback == null) {
                return;
            }
            if (code == 0) {
                callback.d(response);
            } else {
                callback.a(response, code);
            }
        });
    }
}
