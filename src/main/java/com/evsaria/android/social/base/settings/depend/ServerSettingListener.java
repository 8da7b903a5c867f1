package com.evsaria.android.social.base.settings.depend;

import org.json.JSONObject;

/** Told when the settings fetched from the server have been stored. */
public interface ServerSettingListener {
    void onServerSettingUpdate(JSONObject settings);
}
