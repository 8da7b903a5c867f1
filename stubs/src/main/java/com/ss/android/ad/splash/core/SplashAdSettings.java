// Stand-in for the in-house splash ad SDK's settings (com.ss.android.ad.splash.core.SplashAdSettings): the switches
// read from the settings json the host passed at init (SplashAdInitServiceBuilder.setSplashSettingsJson), keys as in
// splashapi SplashAdSettingConstants; a missing key is off.
package com.ss.android.ad.splash.core;

import com.ss.android.ad.splashapi.core.settings.SplashAdSettingConstants;

import org.json.JSONObject;

public final class SplashAdSettings {
    private final JSONObject json;

    SplashAdSettings(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    private boolean isOn(String key) {
        return json.optInt(key, 0) == 1 || json.optBoolean(key, false);
    }

    public boolean isEnableKeva() {
        return isOn(SplashAdSettingConstants.KEY_ENABLE_KEVA);
    }

    public boolean isEnableKVDWrite() {
        return isOn(SplashAdSettingConstants.KEY_ENABLE_KV_DOUBLE_WRITE);
    }

    public boolean isEnableReturnOnClick() {
        return isOn(SplashAdSettingConstants.KEY_ENABLE_RETURN_ON_CLICK);
    }

    public boolean isEnableClickExtraTag() {
        return isOn("enable_click_extra_tag");
    }
}
