/*
 * Plain holder pairing the raw settings JSON object with its update time, which callers compare to
 * decide whether settings changed.
 */
package com.bytedance.sdk.djx.settings2;

import org.json.JSONObject;

public class SettingsData {
    private long updateTime;
    private JSONObject data;

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return this.data;
    }
}
