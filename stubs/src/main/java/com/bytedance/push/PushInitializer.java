// Stand-in for the push SDK's app-identity holder that the app's BDPushConfiguration fills in
// (version code, app name, channel, platform id, aid, app key).
package com.bytedance.push;

public class PushInitializer {
    private int versionCode;
    private String appName = "";
    private String channel = "";
    private int platformId;
    private int aid;
    private String appKey = "";

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAid() {
        return aid;
    }

    public String getAppKey() {
        return appKey;
    }
}
