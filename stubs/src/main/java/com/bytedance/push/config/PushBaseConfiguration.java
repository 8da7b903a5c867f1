// Stand-in for the push SDK's base configuration: the app's identity, the push server's host and
// whether the SDK's box (test) environment is used.
package com.bytedance.push.config;

import com.bytedance.push.AppInfo;

public class PushBaseConfiguration {
    public final AppInfo appInfo;
    public final String host;
    public final boolean boe;

    public PushBaseConfiguration(AppInfo appInfo, String host, boolean boe) {
        this.appInfo = appInfo;
        this.host = host;
        this.boe = boe;
    }
}
