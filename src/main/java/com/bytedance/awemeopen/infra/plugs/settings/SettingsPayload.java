/*
 * Carries one settings result as plain public fields: type, message, enabled flag, an optional
 * JSON payload and a timestamp, plus extras that can only be written.
 */
package com.bytedance.awemeopen.infra.plugs.settings;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class SettingsPayload {
    public int type;
    public String message;
    public boolean enabled;

    @Nullable
    public JSONObject payload;
    public long timestamp;
    private JSONObject extras;

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

}
