package com.evsaria.android.social.base.applog_impl.core

import com.evsaria.android.social.base.applog.config.AppConfig2
import com.evsaria.android.social.base.applog.factory.AppLogFactory
import com.evsaria.android.social.base.applog.service.IAppLogService

/** Makes the app's AppLog service: the process-wide AppLogServiceGlobalImpl, set up with the config. */
class AppLogImpl : AppLogFactory {
    override fun createService(debug: Boolean, appConfig: AppConfig2): IAppLogService {
        val service = AppLogServiceGlobalImpl.getInstance()
        service.init(false, appConfig)
        return service
    }
}
