// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.HttpService): entry point of the
// app's HTTP calls. The client comes from the factory given to initHttpClient (the app's TTNetClientFactory);
// before that, a TTNet client without host depend is used. Either way requests end in OkHttp.
package com.ss.android.socialbase.basenetwork;

import android.app.Activity;

import com.ss.android.socialbase.basenetwork.depend.INetworkDepend;
import com.ss.android.socialbase.basenetwork.factory.IHttpClientFactory;
import com.ss.android.socialbase.basenetwork.service.IHttpBaseClient;
import com.ss.android.socialbase.basenetwork_ttnet.core.TTNetClient;
import com.bytedance.ttnet.HttpClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpService {
    private static final HttpService INSTANCE = new HttpService();
    /** At most one config refresh per this interval when activities resume. */
    private static final long REFRESH_INTERVAL_MS = 10 * 60 * 1000L;

    private volatile IHttpBaseClient httpClient;
    private volatile INetworkDepend networkDepend;
    private volatile long lastRefreshTime;

    private HttpService() {
    }

    public static HttpService getInstance() {
        return INSTANCE;
    }

    public static HttpRequest with(String url) {
        return new HttpRequest(url);
    }

    public synchronized void initHttpClient(IHttpClientFactory factory, INetworkDepend depend) {
        networkDepend = depend;
        if (factory == null) {
            return;
        }
        factory.configClient(depend);
        httpClient = factory.createHttpClient();
    }

    public INetworkDepend getNetworkDepend() {
        return networkDepend;
    }

    public IHttpBaseClient getHttpClient() {
        IHttpBaseClient client = httpClient;
        if (client == null) {
            synchronized (this) {
                if (httpClient == null) {
                    httpClient = new TTNetClient(null);
                }
                client = httpClient;
            }
        }
        return client;
    }

    public Map<String, String> getCommonParams(boolean needCommonParams) {
        INetworkDepend depend = networkDepend;
        Map<String, String> params = depend == null ? null : depend.getCommonParams(needCommonParams);
        return params == null ? Collections.<String, String>emptyMap() : new HashMap<>(params);
    }

    /** Gives the host a chance to refresh its network config when the app comes back. */
    public void onActivityResume(Activity activity) {
        INetworkDepend depend = networkDepend;
        long now = System.currentTimeMillis();
        if (depend == null || activity == null || now - lastRefreshTime < REFRESH_INTERVAL_MS) {
            return;
        }
        lastRefreshTime = now;
        depend.onTryRefreshConfig(activity.getApplicationContext());
    }

    /** Forgets what earlier answers left behind (cookies), e.g. on logout. */
    public void clearNetworkApiCache() {
        HttpClient.clearCookies();
    }
}
