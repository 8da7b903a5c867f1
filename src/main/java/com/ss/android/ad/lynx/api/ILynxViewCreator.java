/*
 * Builds a Lynx view from template data for a task key; the outcome reaches the caller only
 * through the status listener, since createView returns void. The caller supplies the video and
 * embedded-web creators and a map of extra components keyed by name.
 */
package com.ss.android.ad.lynx.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.bytedance.android.ad.rewarded.service.ReflectImpl;
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams;
import com.ss.android.ad.lynx.api.model.ComponentInfo;
import com.ss.android.ad.lynx.api.model.TemplateDataInfo;

import java.util.Map;

@Keep
@ReflectImpl(implClassName = "com.ss.android.ad.lynx.apiimpl.LynxViewCreatorImpl")
public interface ILynxViewCreator {
    /**
     * isDebugMode is a boxed Boolean, so it can be null as well as true or false.
     */
    void createView(Context context,
                    TemplateDataInfo templateDataInfo,
                    String taskKey,
                    AdJs2NativeParams params,
                    ILynxViewCreateStatusListener statusListener,
                    ILynxVideoInitServiceCreator videoCreator,
                    ILynxEmbeddedInitServiceCreator embeddedCreator,
                    Map<String, ComponentInfo> customLynxView,
                    Boolean isDebugMode);
}
