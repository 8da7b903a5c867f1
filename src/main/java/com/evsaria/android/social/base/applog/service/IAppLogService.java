/*
 * Operations the stored log service offers to the app. They cover lifecycle hooks for activities
 * and quitting, event recording in several shapes, common and privacy parameters, id lookups, and
 * listener registration for id acquisition and privacy grant. Callers reach an implementation
 * through AppLogService.get(), which a factory built from an AppConfig2.
 */
package com.evsaria.android.social.base.applog.service;

import android.content.Context;
import android.os.Bundle;

import com.evsaria.android.social.base.applog.config.DidAcquiredListener;
import com.evsaria.android.social.base.applog.config.PrivacyGrantListener;
import com.evsaria.android.social.base.applog.config.PrivacyMinListener;

import java.util.Map;

import org.json.JSONObject;

public interface IAppLogService {

    boolean isInit();

    void onActivityCreate(Context paramContext);

    void onResume(Context paramContext);

    void onPause(Context paramContext);

    void onQuit();

    void onTryInit();

    void recordMiscLog(Context paramContext, String paramString, JSONObject paramJSONObject);

    /**
     * The six onEvent overloads differ only in which of label, action, value, extValue and JSON
     * extras they carry, and the shortest takes just a category.
     */
    void onEvent(Context context, String category, String label, long value, long extValue);

    void onEvent(Context context, String category, String label, String action, long value, long extValue);

    void onEvent(Context context, String category, String label, long value, long extValue, JSONObject paramJSONObject);

    void onEvent(Context context, String category);

	void onEvent(Context Context, String category, String label);

    void onEvent(Context context, String category, String label, String action, long value, long extValue, JSONObject extJson);

    /**
     * The V3 pair takes an event name with either JSON or a Bundle, the same two forms
     * IIPCAppLogService carries between processes.
     */
    void onEventV3(String eventName, JSONObject eventJson);

    void onEventV3Bundle(String event, Bundle paramsBundle);

    void putCommonParams(Map<String, String> params, boolean isEncrypt);

    /**
     * These four mirror the PrivacyController getters and setters: a grant flag and an array of
     * common parameter keys.
     */
    void setPrivacyGrant(boolean isGrant);

    void setPrivacyCommonParams(String[] keys);

    boolean isPrivacyGrant();

    String[] getPrivacyCommonParams();

    void registerPrivacyMinListener(PrivacyMinListener listener);

    String getUUID();

    String getOpenUUID();

    String getDeviceId();

    String getInstallId();

    String getSessionKey();

    String getClientId();

    String getUserId();

    String getRomInfo();


    boolean isBadDeviceId(String deviceId);

    String addCommonParams(String url, boolean appendParams);

    /**
     * Each register method has an unRegister counterpart that takes the same listener type.
     */
    void registerDidAndIIdAcquiredListener(DidAcquiredListener paramDidAcquiredListener);

    void registerDidAcquiredListener(DidAcquiredListener paramDidAcquiredListener);

    void unRegisterDidAndIIdAcquiredListener(DidAcquiredListener paramDidAcquiredListener);

    void unRegisterDidAcquiredListener(DidAcquiredListener paramDidAcquiredListener);

    void registerAppLogPrivacyGrantListener(PrivacyGrantListener paramPrivacyGrantListener);

    void unRegisterAppLogPrivacyGrantListener(PrivacyGrantListener paramPrivacyGrantListener);
}
