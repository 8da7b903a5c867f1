/*
 * Loads Lynx dynamic components by URL through TemplateManager2 and adapts its template callback
 * to Lynx's LoadedHandler. loadDynamicComponent builds a TaskConfig that lists GECKO and then CDN
 * as loader types and passes it to the template manager. DynamicLoadCallback turns success into
 * the template bytes and failure into a RuntimeException with the error code and fallback reason.
 * A null handler means results are dropped.
 */
package com.bytedance.sdk.ttlynx.core.container.view

import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback
import com.bytedance.sdk.ttlynx.core.template.TemplateManager2
import com.lynx.tasm.component.DynamicComponentFetcher

class TtlynxComponentFetcher : DynamicComponentFetcher {
    override fun loadDynamicComponent(url: String?, loaded: DynamicComponentFetcher.LoadedHandler?) {
        if (url.isNullOrEmpty()) {
            // A null or empty URL is answered at once with null bytes and an error, and no
            // template request is made.
            loaded?.onComponentLoaded(null, RuntimeException("url isNullOrEmpty"))
            return
        }
        val taskConfig = TaskConfig()
        taskConfig.dynamic = 3

        val loaderConfig = LoaderConfig(false)
        val resLoader = ResourceLoaderOption(url)
        resLoader.setTaskConfig(taskConfig)
        val loaderTypes: MutableList<LoaderType> = ArrayList()
        // GECKO is added to the loader type list before CDN.
        loaderTypes.add(LoaderType.GECKO)
        loaderTypes.add(LoaderType.CDN)
        loaderConfig.setLoaderTypes(loaderTypes)
        taskConfig.loaderConfig = loaderConfig
        TemplateManager2.getTemplate(resLoader, DynamicLoadCallback(loaded))
    }

    class DynamicLoadCallback(val loaded: DynamicComponentFetcher.LoadedHandler?) :
        TemplateLoadCallback {
        override fun onSuccess(successInfo: TemplateSuccessInfo) {
            loaded?.onComponentLoaded(successInfo.getTemplateBytes(), null)
        }

        override fun onFailure(failInfo: TemplateFailInfo) {
            loaded?.onComponentLoaded(
                null,
                RuntimeException("errorCode:" + failInfo.getErrorCode() + "fallbackReason:" + failInfo.getFallbackReason())
            )
        }

    }
}
