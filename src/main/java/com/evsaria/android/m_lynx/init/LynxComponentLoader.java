/*
 * Fetches templates for Lynx dynamic components. loadDynamicComponent receives the component path
 * and builds a task config whose bundle is the part of the path after bdslite_lynx/. It then asks
 * TemplateManager2 for the template, and the asynchronous callback hands either the template data
 * or an error to the LoadedHandler. Exceptions thrown while the request is being built are printed
 * and swallowed, so the handler is not called for them.
 */
package com.evsaria.android.m_lynx.init;

import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderConfig;
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType;
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig;
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo;
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo;
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption;
import com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback;
import com.bytedance.sdk.ttlynx.core.template.TemplateManager2;
import com.lynx.tasm.component.DynamicComponentFetcher;
import com.evsaria.android.utils.GeckoXBusinessHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lynx动态组件加载器，lynx加载动态组件时会回调到这里，
 * 组件模板加载成功后通过回调返回给lynx
 */
public class LynxComponentLoader implements DynamicComponentFetcher {
    @Override
    public void loadDynamicComponent(String weClass, LoadedHandler handler) {
        try {
            loadComponent(weClass, handler);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void loadComponent(String weClass, LoadedHandler handler) {
        TaskConfig taskConfig = new TaskConfig();
        taskConfig.setDynamic(3);
        // gecko的accessKey
        taskConfig.setAccessKey(GeckoXBusinessHelper.INSTANCE.getGeckoAccessKey());
        //设置在gecko上的channel
        taskConfig.setChannel("ppx_lite_lynx");
        // A null path, or one without the marker, leaves the bundle unset; 13 is the length of
        // bdslite_lynx/, so a/bdslite_lynx/feed/main yields feed/main.
        if (weClass != null && weClass.contains("bdslite_lynx/")) {
            // 截取bdslite_lynx/之后的路径
            taskConfig.setBundle(weClass.substring(weClass.indexOf("bdslite_lynx/") + 13));
        }
        LoaderConfig loaderConfig = new LoaderConfig(false);
        // The request is keyed by the full component path, not the trimmed bundle.
        ResourceLoaderOption resourceLoaderOption = new ResourceLoaderOption(weClass);
        resourceLoaderOption.setTaskConfig(taskConfig);
        List<LoaderType> list = new ArrayList<>();
        list.add(LoaderType.GECKO); // 动态从gecko上拉取
        list.add(LoaderType.BUILTIN);
        loaderConfig.setLoaderTypes(list);
        // On success the handler receives the template data with a null second argument; on
        // failure it receives null data and an error.
        TemplateManager2.INSTANCE.getTemplate(resourceLoaderOption, new TemplateLoadCallback() {
            @Override
            public void onSuccess(TemplateSuccessInfo templateSuccessInfo) {
                // 加载成功，templateSuccessInfo包含这次的结果
                handler.onComponentLoaded(templateSuccessInfo.getTemplateData(), null);
            }

            @Override
            public void onFailure(TemplateFailInfo errorInfo) {
                // 加载失败时回调错误
                handler.onComponentLoaded(null, new RuntimeException(String.valueOf(errorInfo)));
            }
        });
    }
}
