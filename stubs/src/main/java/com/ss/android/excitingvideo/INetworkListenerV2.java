// Stand-in for the exciting-video SDK's second network interface (com.ss.android.excitingvideo.INetworkListenerV2):
// the host network with request headers, JSON and form posts, and the API prefix for path-only fetches.
package com.ss.android.excitingvideo;

import org.json.JSONObject;

import java.util.Map;

public interface INetworkListenerV2 extends INetworkListener {
    /** The scheme and host that a template's path-only fetch is sent to; null when none. */
    String getFetchApiUrlPrefix();

    void requestGet(String url, Map<String, String> headers, NetworkCallback cb);

    void requestPostJson(String url, JSONObject body, Map<String, String> headers, NetworkCallback cb);

    void requestPostForm(String url, Map<String, String> form, Map<String, String> headers, NetworkCallback cb);
}
