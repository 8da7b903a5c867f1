// Stand-in for the ByteWebView SDK's host description (obfuscated name kept): app name, aid, device
// id, version name and code, update version code and channel, built with a_2().
package com.bytedance.bytewebview.d;

public class a {
    public final String appName;
    public final String aid;
    public final String channel;
    public final String deviceId;
    public final String versionName;
    public final int versionCode;
    public final int updateVersionCode;

    private a(Builder builder) {
        appName = builder.appName;
        aid = builder.aid;
        channel = builder.channel;
        deviceId = builder.deviceId;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        updateVersionCode = builder.updateVersionCode;
    }

    public static Builder a_2() {
        return new Builder();
    }

    public static final class Builder {
        private String appName;
        private String aid;
        private String channel;
        private String deviceId;
        private String versionName;
        private int versionCode;
        private int updateVersionCode;

        /** The app name. */
        public Builder a(String value) {
            appName = value;
            return this;
        }

        /** The aid. */
        public Builder b(String value) {
            aid = value;
            return this;
        }

        /** The channel. */
        public Builder c(String value) {
            channel = value;
            return this;
        }

        /** The device id. */
        public Builder d(String value) {
            deviceId = value;
            return this;
        }

        /** The version name. */
        public Builder e(String value) {
            versionName = value;
            return this;
        }

        /** The version code. */
        public Builder a(int value) {
            versionCode = value;
            return this;
        }

        /** The update version code. */
        public Builder b(int value) {
            updateVersionCode = value;
            return this;
        }

        public a a() {
            return new a(this);
        }
    }
}
