// Stand-in for the captcha SDK's (com.bytedance.bdturing) configuration and its builder.
package com.bytedance.bdturing;

import android.content.Context;

/**
 * Immutable settings built by Builder.a(Context), with empty strings and REGION_CN as defaults;
 * afterwards only the install and device ids, both starting empty, change, through a(String) and
 * b(String).
 */
public final class BdTuringConfig {
    public enum RegionType { REGION_CN, REGION_SINGAPOORE, REGION_USA_EAST }

    public final String appId;
    public final String appName;
    public final String appVersion;
    public final String language;
    public final String channel;
    public final RegionType region;
    public final a_2 eventCallback;
    public final b_2 activityProvider;
    public final Context context;
    private String deviceId = "";
    private String installId = "";

    private BdTuringConfig(Builder b, Context context) {
        appId = b.appId;
        appName = b.appName;
        appVersion = b.appVersion;
        language = b.language;
        channel = b.channel;
        region = b.region;
        eventCallback = b.eventCallback;
        activityProvider = b.activityProvider;
        this.context = context;
    }

    public static Builder a() {
        return new Builder();
    }

    /** install id */
    public void a(String id) {
        installId = id;
    }

    /** device id */
    public void b(String id) {
        deviceId = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    public static final class Builder {
        private String appId = "";
        private String appName = "";
        private String appVersion = "";
        private String language = "";
        private String channel = "";
        private RegionType region = RegionType.REGION_CN;
        private a_2 eventCallback;
        private b_2 activityProvider;

        public Builder a(String s) {
            appId = s;
            return this;
        }

        public Builder b(String s) {
            appName = s;
            return this;
        }

        public Builder c(String s) {
            appVersion = s;
            return this;
        }

        public Builder d(String s) {
            language = s;
            return this;
        }

        public Builder e(String s) {
            channel = s;
            return this;
        }

        public Builder a(RegionType r) {
            region = r;
            return this;
        }

        public Builder a(a_2 callback) {
            eventCallback = callback;
            return this;
        }

        public Builder a(b_2 provider) {
            activityProvider = provider;
            return this;
        }

        public BdTuringConfig a(Context context) {
            return new BdTuringConfig(this, context);
        }
    }
}
