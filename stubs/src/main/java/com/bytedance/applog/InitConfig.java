// Stand-in for AppLog's init config: app id, channel, app name, URI set, auto start, network client and logger.
package com.bytedance.applog;

import com.bytedance.bdinstall.af;
import com.bytedance.bdinstall.ag;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private int uriConfig;
    private boolean autoStart;
    private ag networkClient;
    private af logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getUriConfig() {
        return uriConfig;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public ag getNetworkClient() {
        return networkClient;
    }

    public void setNetworkClient(ag networkClient) {
        this.networkClient = networkClient;
    }

    public af getLogger() {
        return logger;
    }

    public void setLogger(af logger) {
        this.logger = logger;
    }
}
