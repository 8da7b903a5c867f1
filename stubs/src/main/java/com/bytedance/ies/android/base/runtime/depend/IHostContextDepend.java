// Stand-in for the rifle base runtime SDK (depend.IHostContextDepend): what the host app tells the container about itself.
package com.bytedance.ies.android.base.runtime.depend;

import android.app.Application;
import android.content.Context;

public interface IHostContextDepend {
    Application getApplication();

    default Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }

    int getAppId();
    String getAppName();
    String getBoeChannel();
    String getChannel();
    String getCurrentTelcomCarrier();
    String getDeviceId();
    String getLanguage();
    String getPPEChannel();
    String getPackageName();
    String getRegion();
    String getSkinName();
    String getSkinType();
    String getUpdateVersion();
    String getUserAgent();
    long getVersionCode();
    String getVersionName();
    boolean isBoeEnable();
    boolean isDebuggable();
    boolean isMiniAppEnable();
    boolean isPPEEnable();
    boolean isTeenMode();
}
