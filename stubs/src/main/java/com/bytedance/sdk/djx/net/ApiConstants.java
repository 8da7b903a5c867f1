// Stand-in for the drama SDK's (com.bytedance.sdk.djx) ApiConstants: the drama API lives on the app's API
// host (NetworkConstants, set by the "__local__api_host" setting), under /djx.
package com.bytedance.sdk.djx.net;

import android.net.Uri;

import com.evsaria.android.business_utils.constants.NetworkConstants;

public final class ApiConstants {
    private ApiConstants() {
    }

    /** The drama API's base URL, without a trailing slash. */
    public static String getBaseUrl() {
        return NetworkConstants.getHttpsApiHost(false) + "/djx";
    }

    /** The API's host name (with its port when it has one). */
    public static String getHost() {
        Uri uri = Uri.parse(NetworkConstants.getHttpsApiHost(false));
        String host = uri.getHost() == null ? "" : uri.getHost();
        return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
    }
}
