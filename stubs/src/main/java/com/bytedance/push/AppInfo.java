// Stand-in for the push SDK's app-identity holder that the app's BDPushConfiguration fills in
// (version code, app name, channel, platform id, aid, app key). Only the aid and channel are read back.
package com.bytedance.push;

public class AppInfo {
    private String channel = "";
    private int aid;

    public void setVersionCode(int versionCode) {
    }

    public void setAppName(String appName) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatformId(int platformId) {
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppKey(String appKey) {
    }

    public String getChannel() {
        return channel;
    }

    public int getAid() {
        return aid;
    }
}
