/*
 * Callback for settings JSON; alter is true only for newly fetched data.
 */
package com.bytedance.sdk.djx.settings2;

import org.json.JSONObject;

/**
 * @desc 配置变化监听器
 */
public interface SettingsListener {
    void onSettingsResult(boolean alter, JSONObject settings);
}
