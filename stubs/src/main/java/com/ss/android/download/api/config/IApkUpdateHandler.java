// Stand-in for the ad download SDK (com.ss.android.download.api.config): the host's app-update configuration.
package com.ss.android.download.api.config;

import org.json.JSONObject;

public interface IApkUpdateHandler {
    JSONObject getApkUpdateConfig(String packageName);
}
