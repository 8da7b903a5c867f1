// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitorV2): who the app is, for the monitor's reports.
package com.bytedance.android.monitorV2.hybridSetting.entity;

public class HybridSettingInitConfig {
    private final String aid;
    private final String host;
    private final String deviceId;
    private final String installId;
    private final String channel;
    private final String versionCode;
    private final String updateVersionCode;
    private final String region;
    private final String language;

    private HybridSettingInitConfig(Builder b) {
        aid = b.aid;
        host = b.host;
        deviceId = b.deviceId;
        installId = b.installId;
        channel = b.channel;
        versionCode = b.versionCode;
        updateVersionCode = b.updateVersionCode;
        region = b.region;
        language = b.language;
    }

    public String getAid() { return aid; }
    public String getHost() { return host; }
    public String getDeviceId() { return deviceId; }
    public String getInstallId() { return installId; }
    public String getChannel() { return channel; }
    public String getVersionCode() { return versionCode; }
    public String getUpdateVersionCode() { return updateVersionCode; }
    public String getRegion() { return region; }
    public String getLanguage() { return language; }

    public static class Builder {
        String aid = "";
        String host = "";
        String deviceId = "";
        String installId = "";
        String channel = "";
        String versionCode = "";
        String updateVersionCode = "";
        String region = "";
        String language = "";

        public Builder setAid(String aid) { this.aid = aid; return this; }
        public Builder setHost(String host) { this.host = host; return this; }
        public Builder setDeviceId(String deviceId) { this.deviceId = deviceId; return this; }
        public Builder setInstallId(String installId) { this.installId = installId; return this; }
        public Builder setChannel(String channel) { this.channel = channel; return this; }
        public Builder setVersionCode(String versionCode) { this.versionCode = versionCode; return this; }
        public Builder setUpdateVersionCode(String code) { this.updateVersionCode = code; return this; }
        public Builder setRegion(String region) { this.region = region; return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }

        public HybridSettingInitConfig build() {
            return new HybridSettingInitConfig(this);
        }
    }
}
