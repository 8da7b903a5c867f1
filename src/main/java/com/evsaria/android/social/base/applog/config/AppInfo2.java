/*
 * Read-only description of the running app and device, handed out by AppConfig2.getAppInfo. It
 * covers ids and keys, name and version numbers, model, OS and SDK level, language, region,
 * channel and install time.
 */
package com.evsaria.android.social.base.applog.config;

import android.content.Context;

/**
 * applog的AppInfo参数
 */
public interface AppInfo2 {
    public String getAppId();

    public String getAppKey();

    public Context getContext();

    public String getAppName();

    public String getAppVersion();

    public int getVersionCode();

    public int getUpdateVersionCode();

    public String getDeviceModel();

    public int getSdkVersion();

    public String getOsVersion();

    public int getAid();

    public String getLanguage();

    public String getRegion();

    public String getChannel();

    public long getInstallTime();

    public String getManifestVersion();

    public String getUpdateVersion();
}
