// Stand-in for the in-house splash ad SDK's event sender (com.ss.android.ad.splash.core.eventlog.SplashAdEventLogManager).
package com.ss.android.ad.splash.core.eventlog;

import com.ss.android.ad.splash.core.GlobalInfo;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splashapi.SplashAdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Hands the SDK's ad events to the listener the host set (SplashAdManager.setEventListener). */
public final class SplashAdEventLogManager {
    private static final SplashAdEventLogManager INSTANCE = new SplashAdEventLogManager();

    public static SplashAdEventLogManager getInstance() {
        return INSTANCE;
    }

    /** One ad event: tag (e.g. "splash_ad"), label (e.g. "click", "skip"), the ad's id and the event's fields. */
    public void onEvent(long adId, String tag, String label, JSONObject extra) {
        onEvent(adId, tag, label, 0L, extra);
    }

    /** One "splash_ad" event of this ad: the send params become the event's fields and the extra params its ad_extra_data. */
    public void sendSplashEvent(SplashAd ad, long extValue, String label, Map<String, Object> sendParams, Map<String, Object> extraParams) {
        JSONObject event = new JSONObject();
        try {
            if (sendParams != null) {
                for (Map.Entry<String, Object> e : sendParams.entrySet()) {
                    event.putOpt(e.getKey(), e.getValue());
                }
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                event.putOpt("ad_extra_data", new JSONObject(extraParams));
            }
        } catch (JSONException e) {
            // keep the fields put so far
        }
        onEvent(ad == null ? 0L : ad.getId(), "splash_ad", label, extValue, event);
    }

    private void onEvent(long adId, String tag, String label, long extValue, JSONObject extra) {
        SplashAdEventListener listener = GlobalInfo.getEventListener();
        if (listener != null) {
            listener.onEvent("umeng", tag, label, adId, extValue, extra);
        }
    }
}
