package com.ss.android.excitingvideo.dynamicad;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.ad.lynx.api.ITemplateCreator;
import com.ss.android.ad.lynx.template.gecko.IBaseGeckoBuilderCreator;
import com.ss.android.ad.lynx.template.gecko.IGeckoTemplateService;
import com.ss.android.ad.lynx.template.url.ITemplateDataFetcher;

/**
 * Template (Lynx) rewarded ads: whether they may be shown (the Lynx plugins are there and their init
 * did not fail), the debug switch, and the template store (Gecko) handed on to the template creator.
 */
public final class DynamicAdManager {
    private static final DynamicAdManager INSTANCE = new DynamicAdManager();

    private volatile boolean mDynamicAdEnable;
    private boolean mDebug;
    private String mGeckoAccessKey;
    private ITemplateDataFetcher mTemplateDataFetcher;

    private DynamicAdManager() {
    }

    public static DynamicAdManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDynamicAdEnable(boolean enable) {
        mDynamicAdEnable = enable;
    }

    public boolean isDynamicAdEnable() {
        return mDynamicAdEnable;
    }

    public String getGeckoAccessKey() {
        return mGeckoAccessKey;
    }

    public void setGeckoAccessKey(String accessKey) {
        mGeckoAccessKey = accessKey;
    }

    /** Hands the template store's builder and service to the template creator, when there is one. */
    public void initGeckox(IBaseGeckoBuilderCreator builderCreator, IGeckoTemplateService service) {
        ITemplateCreator creator = ServiceLocator.get(ITemplateCreator.class);
        if (creator != null) {
            creator.initGeckox(builderCreator, service);
        }
    }

    public void setTemplateDataFetcher(ITemplateDataFetcher fetcher) {
        mTemplateDataFetcher = fetcher;
        ITemplateCreator creator = ServiceLocator.get(ITemplateCreator.class);
        if (creator != null) {
            creator.setTemplateDataFetcher(fetcher);
        }
    }

    public ITemplateDataFetcher getTemplateDataFetcher() {
        return mTemplateDataFetcher;
    }
}
