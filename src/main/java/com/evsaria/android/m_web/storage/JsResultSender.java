package com.evsaria.android.m_web.storage;

import com.bytedance.ies.web.jsbridge.IESJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers of the old-style (IESJsBridge) methods. The set* helpers mark the response object a
 * method fills in call ("code": 1 success, 0 failure, -3 bad parameters); the send* helpers
 * answer a callback later on their own, with "status" 0 for done and 1 for failed.
 */
public final class JsResultSender {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILED = 0;
    public static final int CODE_PARAM_ERROR = -3;

    private JsResultSender() {
    }

    public static void setSuccess(JSONObject res) {
        put(res, "code", CODE_SUCCESS);
    }

    public static void setFailed(JSONObject res) {
        put(res, "code", CODE_FAILED);
    }

    public static void setParamError(JSONObject res) {
        put(res, "code", CODE_PARAM_ERROR);
    }

    /** Sends respond (with its "status") to the page's callback; nothing without bridge or id. */
    public static void sendResult(IESJsBridge bridge, String callbackId, int status, JSONObject respond) {
        if (bridge == null || callbackId == null) {
            return;
        }
        JSONObject body = respond != null ? respond : new JSONObject();
        put(body, "status", status);
        bridge.invokeJsCallback(callbackId, body);
    }

    /** Sends only a status to the page's callback. */
    public static void sendStatus(IESJsBridge bridge, String callbackId, int status) {
        sendResult(bridge, callbackId, status, new JSONObject());
    }

    private static void put(JSONObject json, String key, int value) {
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a plain int under a non-null key cannot fail
        }
    }
}
