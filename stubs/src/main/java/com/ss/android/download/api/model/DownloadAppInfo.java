// Stand-in for the ad download SDK's host app description (id, version name, version code).
package com.ss.android.download.api.model;

public class DownloadAppInfo {
    public String appId;
    public String appVersion;
    public String versionCode;

    public DownloadAppInfo(String appId, String appVersion, String versionCode) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
    }
}
