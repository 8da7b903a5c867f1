/*
 * Reports whether the Lynx environment is initialized; @ReflectImpl names its implementing class
 * as a string.
 */
package com.ss.android.ad.lynx.api;

import androidx.annotation.Keep;

import com.bytedance.android.ad.rewarded.service.ReflectImpl;

@Keep
@ReflectImpl(implClassName = "com.ss.android.ad.lynx.apiimpl.LynxEnvImpl")
public interface ILynxEnv {
    boolean hasInited();
}
