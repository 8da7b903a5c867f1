// Stand-in for the ad download SDK's HTTP callback (com.ss.android.download.api.config.IHttpCallback).
package com.ss.android.download.api.config;

/** Answer of a request made through the host's {@link DownloadNetworkFactory}. */
public interface IHttpCallback {
    void onResponse(String response);

    void onError(Throwable e);
}
