/*
 * Holder for the endpoint addresses a log service uses. It has lists of log, timely,
 * device-register and fallback URLs, plus single active, settings, settings-fallback and
 * user-profile URLs. The values are kept exactly as given, and the class adds only a readable
 * toString.
 */
package com.evsaria.android.social.base.applog.constants;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Arrays;

/**
 * applog的url配置类
 */
public class UrlDomainSetting {

    public final String[] applogUrls;
    public final String applogSettingsUrl;
    public final String[] applogTimelyUrls;
    public final String appActiveUrl;
    public final String[] deviceRegisterUrls;
    public final String[] applogFallbackUrls;
    public final String applogSettingsFallbackUrl;
    public final String userProfileUrl;


    /**
     * Parameter order differs from field order: the active URL is fourth and the settings URL
     * fifth, so positional arguments must follow this signature, not the field list. Arrays are
     * stored without copying, so later edits by the caller show through.
     */
    public UrlDomainSetting(String[] applogUrls, String[] applogTimelyUrls, String[] deviceRegisterUrls, String appActiveUrl, String applogSettingsUrl, String[] applogFallbackUrls, String applogSettingsFallbackUrl, String userProfileUrl) {
        this.applogUrls = applogUrls;
        this.applogSettingsUrl = applogSettingsUrl;
        this.applogTimelyUrls = applogTimelyUrls;
        this.appActiveUrl = appActiveUrl;
        this.deviceRegisterUrls = deviceRegisterUrls;
        this.applogFallbackUrls = applogFallbackUrls;
        this.applogSettingsFallbackUrl = applogSettingsFallbackUrl;
        this.userProfileUrl = userProfileUrl;
    }


    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20491);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Arrays print through Arrays.toString and single URLs print in single quotes, all
            // under m-prefixed labels. For example, applogUrls {"a","b"} gives mApplogURL=[a, b],
            // and a null array prints null.
            return "UrlDomainSetting{mApplogURL=" + Arrays.toString(this.applogUrls) + ", mApplogSettingsUrl=\'" + this.applogSettingsUrl + '\'' + ", mApplogTimelyUrl=" + Arrays.toString(this.applogTimelyUrls) + ", mAppActiveUrl=\'" + this.appActiveUrl + '\'' + ", mDeviceRegisterUrl=" + Arrays.toString(this.deviceRegisterUrls) + ", mApplogFallbackUrl=" + Arrays.toString(this.applogFallbackUrls) + ", mApplogSettingsFallbackUrl=\'" + this.applogSettingsFallbackUrl + '\'' + ", mUserProfileUrl=\'" + this.userProfileUrl + '\'' + '}';
        }
    }


    public static ChangeQuickRedirect changeQuickRedirect;

}
