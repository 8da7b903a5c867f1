/*
 * Builds and sends the SDK's monitor events. Each public method packs its arguments into category,
 * metric and extra JSON objects through the json helper and passes them to send. send adds the
 * ad's creative id, log extra and ad_from, plus the host app id set earlier, then hands the event
 * to ExcitingAdSdkMonitor. Booleans are sent as 1 or 0.
 */
package com.ss.android.excitingvideo.monitor;

import com.ss.android.excitingvideo.model.BaseAd;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.network.BaseRequest;

import org.json.JSONObject;

/**
 * The SDK's monitoring points: each one reports a service name with its status fields (category),
 * numbers (metric) and details (extra) through ExcitingAdSdkMonitor, tagged with the ad and the
 * host app set by setHostAppInfo.
 */
public final class ExcitingSdkMonitorUtils {
    /**
     * Static and shared by every event; events sent before setHostAppInfo runs carry no
     * "host_aid".
     */
    private static ExcitingMonitorParamsModel sHostAppInfo;

    private ExcitingSdkMonitorUtils() {
    }

    public static void setHostAppInfo(ExcitingMonitorParamsModel model) {
        sHostAppInfo = model;
    }

    /**
     * Writes into the caller's category and extra objects, so every caller passes fresh, non-null
     * objects.
     */
    private static void send(String service, BaseAd ad, JSONObject category, JSONObject metric, JSONObject extra) {
        try {
            // A null ad, as in the request-error and invalid-model events, sends the event without
            // creative id, log extra or ad_from.
            if (ad != null) {
                extra.put("creative_id", ad.getId());
                extra.put("log_extra", ad.getLogExtra());
                if (ad.getAdParamsModel() != null) {
                    // Put into category, not extra. For a null params model the key is simply left
                    // out.
                    category.put("ad_from", ad.getAdParamsModel().getAdFrom());
                }
            }
            // Any failure while adding these tags is swallowed, so the event is still sent with
            // whatever fields were already added.
            if (sHostAppInfo != null) {
                extra.put("host_aid", sHostAppInfo.getHostAid());
            }
        } catch (Exception ignored) {
        }
        // Reached on every call, so each public method sends exactly one event.
        ExcitingAdSdkMonitor.inst().monitorEvent(service, category, metric, extra);
    }

    /**
     * Takes alternating keys and values. A trailing key without a value is dropped: json("a", 1,
     * "b") gives {"a":1}. Keys are turned into strings with String.valueOf.
     */
    private static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            try {
                // org.json's put with a null value removes the key, so a null message or exception
                // leaves that field out instead of storing null.
                o.put(String.valueOf(kv[i]), kv[i + 1]);
            } catch (Exception ignored) {
            }
        }
        return o;
    }

    public static void monitorLogInfo(BaseAd ad, int code, String msg, Throwable e, int enterFrom) {
        // The exception is sent as its toString text; a null Throwable leaves "exception" out.
        send("bdar_log_info", ad, json("code", code, "enter_from", enterFrom), new JSONObject(),
                json("msg", msg, "exception", e == null ? null : e.toString()));
    }

    public static void monitorSDKCallbackError(String msg) {
        // Same event with no ad, so no creative id, log extra or ad_from is attached.
        monitorSDKCallbackError(msg, null);
    }

    public static void monitorSDKCallbackError(String msg, BaseAd ad) {
        send("bdar_sdk_callback_error", ad, new JSONObject(), new JSONObject(), json("msg", msg));
    }

    public static void monitorAdRequest(BaseRequest request, int status, int errorCode, String errorMsg, BaseAd ad,
                                        int adCount, int enterFrom, boolean isPreload) {
        // The duration is the request's measured round trip, or 0 when no request is passed.
        // Counts and duration go in metric, and status and codes in category.
        send("bdar_ad_request", ad, json("status", status, "error_code", errorCode, "enter_from", enterFrom,
                        "is_preload", isPreload ? 1 : 0),
                json("ad_count", adCount, "duration", request == null ? 0 : request.getRequestDuration()),
                json("error_msg", errorMsg));
    }

    public static void monitorAdRequestError(BaseRequest request, int errorCode, String errorMsg, JSONObject errorJson,
                                             int enterFrom, boolean isPreload) {
        // The status is fixed at 0 and no ad is passed. The error JSON from BaseRequest, the
        // parsed body when it held no ads, goes into extra.
        send("bdar_ad_request", null, json("status", 0, "error_code", errorCode, "enter_from", enterFrom,
                        "is_preload", isPreload ? 1 : 0),
                json("duration", request == null ? 0 : request.getRequestDuration()),
                json("error_msg", errorMsg, "error_json", errorJson));
    }

    public static void monitorVideoBitRateSelect(VideoAd ad, JSONObject bitRateResult, int enterFrom) {
        send("bdar_video_bitrate_select", ad, json("enter_from", enterFrom), new JSONObject(),
                json("result", bitRateResult));
    }

    public static void monitorVideoLoadError(VideoAd ad, int error, String errorMsg, int status, int enterFrom,
                                             boolean isDynamic) {
        // The two booleans become 1 or 0 so category only holds numbers and strings.
        send("bdar_video_load_error", ad, json("status", status, "enter_from", enterFrom, "is_dynamic", isDynamic ? 1 : 0),
                new JSONObject(), json("error_code", error, "error_msg", errorMsg));
    }

    public static void monitorVideoPlayEffective(VideoAd ad, boolean hasPlayed, boolean hasComplete, int playSeconds,
                                                 int enterFrom, boolean isDynamic) {
        send("bdar_video_play", ad, json("has_played", hasPlayed ? 1 : 0, "has_complete", hasComplete ? 1 : 0,
                "enter_from", enterFrom, "is_dynamic", isDynamic ? 1 : 0), json("play_seconds", playSeconds), new JSONObject());
    }

    public static void monitorVideoFirstFrame(VideoAd ad, int loopIndex, int enterFrom, boolean isDynamic) {
        send("bdar_video_first_frame", ad, json("loop_index", loopIndex, "enter_from", enterFrom,
                "is_dynamic", isDynamic ? 1 : 0), new JSONObject(), new JSONObject());
    }

    public static void monitorFirstFrame(VideoAd ad, boolean isDynamic, int enterFrom) {
        // A null ad gives start 0. A non-null ad's monitor params are read without a null check,
        // so the caller must have set them.
        long start = ad == null ? 0 : ad.getMonitorParams().getStartExcitingVideoCurTime();
        // Example: start 1000 and a current time of 1350 report a duration of 350 ms. An
        // unrecorded start reports 0 instead of the whole clock value.
        send("bdar_first_frame", ad, json("enter_from", enterFrom, "is_dynamic", isDynamic ? 1 : 0),
                json("duration", start > 0 ? System.currentTimeMillis() - start : 0), new JSONObject());
    }

    public static void monitorVideoBuffer(VideoAd ad, int type, int bufferCount, int bufferDuration, int bufferPercent,
                                          int endDuration, int enterFrom) {
        send("bdar_video_buffer", ad, json("type", type, "enter_from", enterFrom),
                json("buffer_count", bufferCount, "buffer_duration", bufferDuration, "buffer_percent", bufferPercent,
                        "end_duration", endDuration), new JSONObject());
    }

    public static void monitorInvaildAdModel(String adFrom, String creatorId, String reason) {
        // Sent with no ad, so ad_from comes only from the argument placed in category.
        send("bdar_invalid_ad_model", null, json("ad_from", adFrom, "reason", reason), new JSONObject(),
                json("creator_id", creatorId));
    }

    public static void monitorLynxTemplateLoadTime(VideoAd ad, boolean success, int enterFrom) {
        // Success is sent as status 1 and failure as 0 under the same service name.
        send("bdar_lynx_template_load", ad, json("status", success ? 1 : 0, "enter_from", enterFrom), new JSONObject(),
                new JSONObject());
    }

    public static void monitorLynxRenderTime(VideoAd ad, int enterFrom) {
        send("bdar_lynx_render", ad, json("enter_from", enterFrom), new JSONObject(), new JSONObject());
    }

    public static void monitorLynxRenderError(VideoAd ad, int errorCode, String errorMsg, int enterFrom) {
        send("bdar_lynx_render_error", ad, json("error_code", errorCode, "enter_from", enterFrom), new JSONObject(),
                json("error_msg", errorMsg));
    }

    public static void monitorLoadTemplateError(VideoAd ad, int templateSource, int errorCode, String errorMsg,
                                                int enterFrom) {
        send("bdar_load_template_error", ad, json("source", templateSource, "error_code", errorCode,
                "enter_from", enterFrom), new JSONObject(), json("error_msg", errorMsg));
    }

    public static void monitorDynamicFallback(VideoAd ad, boolean success, int code, String errorMsg, int enterFrom) {
        send("bdar_dynamic_fallback", ad, json("status", success ? 1 : 0, "code", code, "enter_from", enterFrom),
                new JSONObject(), json("error_msg", errorMsg));
    }

    public static void monitorReceiveAward(VideoAd ad, int playSeconds, int needSeconds, int showTimes,
                                           JSONObject extraInfo) {
        // Played and needed seconds go in metric; a null extraInfo leaves "extra" out.
        send("bdar_receive_award", ad, json("show_times", showTimes), json("play_seconds", playSeconds,
                "need_seconds", needSeconds), json("extra", extraInfo));
    }

    public static void monitorLynxJsBridgeError(VideoAd ad, int errorCode, String errorMsg, Throwable e, int enterFrom) {
        // Like monitorLogInfo, the Throwable is reduced to its toString text.
        send("bdar_lynx_jsb_error", ad, json("error_code", errorCode, "enter_from", enterFrom), new JSONObject(),
                json("error_msg", errorMsg, "exception", e == null ? null : e.toString()));
    }
}
