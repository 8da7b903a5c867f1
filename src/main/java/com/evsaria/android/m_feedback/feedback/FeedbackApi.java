/*
 * Talks to the feedback endpoints on the API host with blocking NetworkClient calls and unwraps
 * each reply through data, which checks status_code and returns the data object. Posting sends a
 * form-encoded body. Reading the list also reports the newest reply time to FeedbackManagerImpl as
 * seen, so calling list has that side effect.
 */
package com.evsaria.android.m_feedback.feedback;

import com.bytedance.common.utility.NetworkClient;
import com.evsaria.android.business_utils.constants.NetworkConstants;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Feedback calls to the app's API server: post one feedback, read the user's list. Blocking. */
public final class FeedbackApi {
    static final String PATH_POST = "bds/feedback/post";
    static final String PATH_LIST = "bds/feedback/list";

    private FeedbackApi() {
    }

    /** Posts content and contact; returns the stored feedback. Throws with the server's message on failure. */
    public static JSONObject post(String content, String contact) throws Exception {
        // Null content or contact is sent as empty, and both are form-encoded as UTF-8.
        String form = "content=" + URLEncoder.encode(content == null ? "" : content, "UTF-8")
                + "&contact=" + URLEncoder.encode(contact == null ? "" : contact, "UTF-8");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String body = NetworkClient.getDefault().post(NetworkConstants.getApiHostWithSlash() + PATH_POST,
                form.getBytes(StandardCharsets.UTF_8), headers, new NetworkClient.ReqContext());
        return data(body);
    }

    /** The user's feedback list ({"list": [...]}). */
    public static JSONObject list() throws Exception {
        String body = NetworkClient.getDefault().get(NetworkConstants.getApiHostWithSlash() + PATH_LIST,
                new HashMap<>(), new NetworkClient.ReqContext());
        JSONObject data = data(body);
        // Scans reply_time across the items, with missing values counting as 0; if none is above
        // 0, no reply is reported.
        long latestReply = 0;
        org.json.JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            latestReply = Math.max(latestReply, list.getJSONObject(i).optLong("reply_time", 0));
        }
        if (latestReply > 0) {
            FeedbackManagerImpl.getInstance().onReplySeen(latestReply);
        }
        return data;
    }

    private static JSONObject data(String body) throws Exception {
        if (body == null) {
            throw new IllegalStateException("no answer");
        }
        JSONObject json = new JSONObject(body);
        // A missing status_code reads as -1 and fails; the server's message is used when there is
        // one.
        if (json.optInt("status_code", -1) != 0) {
            throw new IllegalStateException(json.optString("message", "request failed"));
        }
        JSONObject data = json.optJSONObject("data");
        // A success without data gives an empty object, so callers can use opt lookups without
        // null checks.
        return data == null ? new JSONObject() : data;
    }
}
