/*
 * Supplies Lynx template data, looked up by URL, reloaded by URL, taken from a channel and URL
 * with an optional Gecko lookup, or the debug template. It also holds setup: the data fetcher,
 * Gecko initialization, template version lookup and the size of the memory cache.
 */
package com.ss.android.ad.lynx.api;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.android.ad.rewarded.service.ReflectImpl;
import com.ss.android.ad.lynx.api.model.TemplateDataInfo;
import com.ss.android.ad.lynx.template.gecko.IBaseGeckoBuilderCreator;
import com.ss.android.ad.lynx.template.gecko.IGeckoTemplateService;
import com.ss.android.ad.lynx.template.url.ITemplateDataFetcher;

@Keep
@ReflectImpl(implClassName = "com.ss.android.ad.lynx.apiimpl.TemplateCreatorImpl")
public interface ITemplateCreator {
    TemplateDataInfo getTemplateDataByUrl(String url);

    TemplateDataInfo getTemplateDataByUrlReload(String url);

    /**
     * tryGecko selects whether the Gecko lookup is attempted for this channel and URL.
     */
    TemplateDataInfo getTemplateDataByRealtimeData(String channelName, String url, boolean tryGecko);

    TemplateDataInfo getDebugTemplateDataInfo();

    void setTemplateDataFetcher(@Nullable ITemplateDataFetcher fetcher);

    boolean isGeckoDataReady(String accessKey);

    void initGeckox(IBaseGeckoBuilderCreator gBuilderCreator, IGeckoTemplateService geckoTemplateService);

    int getGeckoTemplateVersion();

    void setMemoryCacheSize(int size);
}
