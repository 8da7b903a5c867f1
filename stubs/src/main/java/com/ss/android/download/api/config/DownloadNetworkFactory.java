// Stand-in for the ad download SDK's network hook (com.ss.android.download.api.config.DownloadNetworkFactory).
package com.ss.android.download.api.config;

import java.util.Map;

/** The host's HTTP client as the download SDK uses it: method "GET" or "POST", url, form params. */
public interface DownloadNetworkFactory {
    void execute(String method, String url, Map<String, Object> params, IHttpCallback callback);
}
