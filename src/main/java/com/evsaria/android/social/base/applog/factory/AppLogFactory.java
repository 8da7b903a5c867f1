/*
 * Builds the IAppLogService that AppLogService.init stores, given the debug flag and the host's
 * AppConfig2.
 */
package com.evsaria.android.social.base.applog.factory;

import com.evsaria.android.social.base.applog.config.AppConfig2;
import com.evsaria.android.social.base.applog.service.IAppLogService;

/**
 * applog工厂方法设计模式
 */
public interface AppLogFactory {
    public IAppLogService createService(boolean debug,AppConfig2 appConfig);
}
