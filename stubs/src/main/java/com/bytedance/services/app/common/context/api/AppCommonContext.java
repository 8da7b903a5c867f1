// Stand-in for the app-context service API (com.bytedance.services.app.common.context.api): the host
// registers an implementation through the service manager.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

import com.bytedance.news.common.service.manager.IService;

public interface AppCommonContext extends IService {
    Context getContext();

    String getAppName();

    int getAid();

    String getChannel();

    int getVersionCode();

    String getVersion();
}
