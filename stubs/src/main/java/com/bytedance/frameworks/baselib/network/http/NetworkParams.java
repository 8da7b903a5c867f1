// Stand-in for TTNet (com.bytedance.frameworks.baselib.network.http.NetworkParams): process-wide network hooks.
package com.bytedance.frameworks.baselib.network.http;

import java.util.List;

public final class NetworkParams {
    private static volatile CookieShareInterceptor cookieShareInterceptor;

    private NetworkParams() {
    }

    /** Says which hosts share their cookies with each other. */
    public interface CookieShareInterceptor {
        List<String> shareCookieHosts();
    }

    public static void setCookieShareInterceptor(CookieShareInterceptor interceptor) {
        cookieShareInterceptor = interceptor;
    }

    public static CookieShareInterceptor getCookieShareInterceptor() {
        return cookieShareInterceptor;
    }
}
