// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.IResourceLoadStrategy): how offline packages are found and updated.
package com.bytedance.ies.android.rifle.initializer.depend.global;

import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend;
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoDepender;
import java.util.List;

public interface IResourceLoadStrategy {
    GeckoDepender getDepender();

    Object getNetworkImpl();

    void checkUpdate(IResourceLoadDepend resourceLoadDepend, List<String> channelList, OnUpdateListener listener);

    void updateHighPriority(IResourceLoadDepend resourceLoadDepend, List<String> channelList);

    String loadPrefetchConfig(IResourceLoadDepend resourceLoadDepend);

    ResourceLoadType getGeckoType();
}
