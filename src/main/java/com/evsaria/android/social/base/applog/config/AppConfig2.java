/*
 * Contract a host supplies so the log service can reach the app: the current activity, context,
 * region, channel, keys, app details, privacy controller and endpoint settings. AppLogService.init
 * passes it to the factory.
 */
package com.evsaria.android.social.base.applog.config;

import android.app.Activity;
import android.content.Context;

import com.evsaria.android.social.base.applog.constants.UrlConfigType;
import com.evsaria.android.social.base.applog.constants.UrlDomainSetting;

/**
 * applog的配置类
 */
public interface AppConfig2 {
    public Activity getTopActivity();

    public String getAppRegion();

    public String getSecretKey();

    public String getUserAgent();

    public String getAppChannel();

    public Context getContext();

    public AppInfo2 getAppInfo();

    public boolean isDebugMode();

    public PrivacyController getPrivacyController();

    public UrlDomainSetting getUrlDomainSetting();

    public UrlConfigType getUrlConfigType();
}
