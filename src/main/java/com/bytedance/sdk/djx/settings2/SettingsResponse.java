/*
 * Network response envelope whose payload is SettingsData, filled by SettingsRequester.parse.
 */
package com.bytedance.sdk.djx.settings2;

import com.bytedance.sdk.djx.net.callback.BaseNetHandler;

public class SettingsResponse extends BaseNetHandler<SettingsData> {
    public SettingsResponse() {
    }
}
