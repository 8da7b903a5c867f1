/*
 * Sets global ad info and the debug flag and reads that flag back; @ReflectImpl names the
 * implementing class as a string.
 */
package com.ss.android.ad.lynx.api;

import androidx.annotation.Keep;

import com.bytedance.android.ad.rewarded.service.ReflectImpl;
import com.ss.android.ad.lynx.api.model.AdGlobalInfo;

@Keep
@ReflectImpl(implClassName = "com.ss.android.ad.lynx.apiimpl.AdLynxGlobalImpl")
public interface IAdLynxGlobalListener {
    void setAdGlobalInfo(AdGlobalInfo adGlobalInfo);
    void setIsDebugMode(boolean isDebugMode);
    boolean isDebugMode();
}
