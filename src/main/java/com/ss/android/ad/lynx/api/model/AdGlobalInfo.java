/*
 * An immutable record of five strings built in steps: each Builder setter stores one value and
 * returns the builder so calls chain, and build() copies whatever has been set into a new
 * AdGlobalInfo whose getters only read it back.
 */
package com.ss.android.ad.lynx.api.model;

/** The host app's identity handed to ad templates: app id, device id, versions, SDK version. */
public class AdGlobalInfo {
    private final String appId;
    private final String deviceId;
    private final String appVersion;
    private final String updateVersionCode;
    private final String sdkVersion;

    /**
     * The values are copied once, at build time, so setter calls made on the same builder
     * afterwards leave an object already built unchanged; any field whose setter was never called
     * stays null.
     */
    private AdGlobalInfo(Builder b) {
        appId = b.appId;
        deviceId = b.deviceId;
        appVersion = b.appVersion;
        updateVersionCode = b.updateVersionCode;
        sdkVersion = b.sdkVersion;
    }

    public String getAppId() { return appId; }
    public String getDeviceId() { return deviceId; }
    public String getAppVersion() { return appVersion; }
    public String getUpdateVersionCode() { return updateVersionCode; }
    public String getSdkVersion() { return sdkVersion; }

    /**
     * One builder can make several objects, and each build() takes the values set up to that
     * point.
     */
    public static class Builder {
        private String appId;
        private String deviceId;
        private String appVersion;
        private String updateVersionCode;
        private String sdkVersion;

        public Builder appId(String v) { appId = v; return this; }
        public Builder deviceId(String v) { deviceId = v; return this; }
        public Builder appVersion(String v) { appVersion = v; return this; }
        public Builder updateVersionCode(String v) { updateVersionCode = v; return this; }
        public Builder sdkVersion(String v) { sdkVersion = v; return this; }

        public AdGlobalInfo build() { return new AdGlobalInfo(this); }
    }
}
