// Stand-in for the drama SDK's (com.bytedance.sdk.djx) UserAgentHelper: the User-Agent of the SDK's
// requests (the platform's HTTP agent plus the SDK's name).
package com.bytedance.sdk.djx.net;

public final class UserAgentHelper {
    private UserAgentHelper() {
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return (agent == null || agent.isEmpty() ? "Dalvik/2.1.0 (Linux; Android)" : agent) + " DJXSDK";
    }
}
