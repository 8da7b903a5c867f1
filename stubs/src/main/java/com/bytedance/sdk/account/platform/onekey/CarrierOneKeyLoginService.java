// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) carrier one-key login, a host not rebuilt:
// the "carrier" is the device's telephony service (the SIM's number and operator); login posts that number to the
// app's passport server (passport/mobile/one_key_login), which signs in the account holding it; a one-key bind posts it
// to passport/mobile/one_key_bind, which binds it to the signed-in account.
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.api.f;
import com.bytedance.sdk.account.platform.r;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.token.TTTokenManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class CarrierOneKeyLoginService implements f {
    /** Error code when the SIM gives no number or the server cannot be read. */
    public static final String ERROR_NO_NUMBER = "-1";

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "carrier-one-key");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile r pending;

    /** The SIM's number without a +86 prefix, or null. */
    private static String simNumber() {
        Context context = ContextSupplier.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return null;
            }
            number = number.replaceAll("[^0-9]", "");
            if (number.length() == 13 && number.startsWith("86")) {
                number = number.substring(2);
            }
            return number.length() == 11 ? number : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String carrier() {
        Context context = ContextSupplier.getApplicationContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        switch (op) {
            case "46001":
            case "46006":
            case "46009":
                return "unicom";
            case "46003":
            case "46005":
            case "46011":
                return "telecom";
            default:
                return "mobile";
        }
    }

    @Override
    public void a(PhoneInfoCallback callback) {
        String number = simNumber();
        String masked = number == null ? null : number.substring(0, 3) + "****" + number.substring(7);
        if (callback != null) {
            callback.a(masked, number == null ? "" : carrier());
        }
    }

    @Override
    public void b(r callback) {
        pending = callback;
        postNumber("passport/mobile/one_key_login/", answer -> deliver(callback, answer));
    }

    @Override
    public void bindMobile(AbsApiCall<UserApiResponse> call) {
        postNumber("passport/mobile/one_key_bind/", answer -> {
            int code = answer == null ? -1 : answer.optInt("status_code", -1);
            JSONObject data = answer == null ? null : answer.optJSONObject("data");
            UserApiResponse response = new UserApiResponse(code == 0 && data != null, code,
                    answer == null ? "no carrier number" : answer.optString("message"));
            if (response.success) {
                response.userInfo = new com.bytedance.sdk.account.j.a(data);
            }
            if (call != null) {
                call.onResponse(response);
            }
        });
    }

    /** Posts the SIM's number and carrier to the passport path; the answer (null: no number or unreadable) on the main thread. */
    private void postNumber(String path, Consumer<JSONObject> onAnswer) {
        final String number = simNumber();
        executor.execute(() -> {
            JSONObject body = null;
            if (number != null) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", number);
                params.put("carrier", carrier());
                String text = NetworkSender.doPostWithOutParser(NetworkConstants.getHttpsApiHost(true) + path, null, params);
                try {
                    body = text == null || text.isEmpty() ? null : new JSONObject(text);
                } catch (Exception ignored) {
                    // unreadable: an error below
                }
            }
            final JSONObject answer = body;
            main.post(() -> onAnswer.accept(answer));
        });
    }

    private void deliver(r callback, JSONObject answer) {
        if (callback == null || callback.isDetached() || pending != callback) {
            return;
        }
        pending = null;
        if (answer == null) {
            callback.b(new com.bytedance.sdk.account.platform.a.b(false, ERROR_NO_NUMBER, "no carrier number"));
            return;
        }
        int code = answer.optInt("status_code", -1);
        JSONObject data = answer.optJSONObject("data");
        if (code != 0 || data == null) {
            callback.b(new com.bytedance.sdk.account.platform.a.g(String.valueOf(code), answer.optString("message"), data));
            return;
        }
        com.bytedance.sdk.account.j.a account = new com.bytedance.sdk.account.j.a(data);
        TTTokenManager.onSessionChanged(account.getSessionKey());
        callback.a(new com.bytedance.sdk.account.api.response.d(true, 0, "", account));
    }

    @Override
    public void b() {
        pending = null;
    }
}
