// Stand-in for the account SDK's (com.bytedance.sdk.account) account info, read from the server's account json.
package com.bytedance.sdk.account.j;

import com.ss.android.account.model2.BDAccountPlatformEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class a {
    private final JSONObject raw;
    private final Map<String, BDAccountPlatformEntity> bindMap = new HashMap<>();

    public a(JSONObject raw) {
        this.raw = raw == null ? new JSONObject() : raw;
        String mobile = this.raw.optString("mobile", "");
        if (!mobile.isEmpty()) {
            BDAccountPlatformEntity entity = BDAccountPlatformEntity.create("mobile");
            entity.mNickname = mobile;
            bindMap.put(entity.mName, entity);
        }
        JSONArray connects = this.raw.optJSONArray("connects");
        for (int i = 0; connects != null && i < connects.length(); i++) {
            JSONObject c = connects.optJSONObject(i);
            if (c == null) {
                continue;
            }
            BDAccountPlatformEntity entity = BDAccountPlatformEntity.create(c.optString("platform"));
            entity.mNickname = c.optString("platform_screen_name");
            entity.mPlatformId = c.optLong("platform_app_id");
            bindMap.put(entity.mName, entity);
        }
    }

    public long getUserId() {
        return raw.optLong("user_id");
    }

    public String getSessionKey() {
        return raw.optString("session_key");
    }

    public boolean isNewUser() {
        return raw.optBoolean("new_user");
    }

    public JSONObject getRawData() {
        return raw;
    }

    public Map<String, BDAccountPlatformEntity> getBindMap() {
        return bindMap;
    }
}
