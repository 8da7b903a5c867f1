/*
 * Contract through which the host supplies the identity, app-version, channel, language, device
 * and Ab* values used for splash requests; AbsCommonParamsCallBackAdapter implements every method
 * with empty defaults.
 */
package com.ss.android.ad.splashapi;

/**
 * Splash，外部提供相关参数，用于请求
 */
public interface CommonParamsCallBack {
    long getUserId();
    String getUUID();
    String getManifestVersionCode();
    String getAppName();
    String getVersionCode();
    String getVersionName();
    String getUpdateVersionCode();
    String getChannel();
    String getLanguage();
    String getDeviceId();
    String getGaid();
    String getAid();
    String getInstallId();
    String getAbVersion();
    String getAbGroup();
    String getAbFeature();
    String getOpenUdid();
    String getLaunchModel();
    String getAbClient();
    String getMacAddress();
}
