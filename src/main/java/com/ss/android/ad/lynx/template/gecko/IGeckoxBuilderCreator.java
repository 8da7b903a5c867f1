package com.ss.android.ad.lynx.template.gecko;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.net.INetWork;

import java.util.concurrent.Executor;

/** The host's settings for the Geckox template store: keys, ids, versions, network and executors. */
public interface IGeckoxBuilderCreator extends IBaseGeckoBuilderCreator {
    String getAccessKey();

    int getAppId();

    String getAppVersion();

    String getChannel();

    String getDeviceId();

    INetWork getNetWork();

    GeckoUpdateListener getGeckoUpdateListener();

    Executor getUpdateExecutor();

    Executor getCheckUpdateExecutor();

    boolean checkUpdateOnline();
}
