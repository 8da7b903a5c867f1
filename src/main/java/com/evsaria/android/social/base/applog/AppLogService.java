/*
 * Holds one process-wide IAppLogService behind a lazily created AppLogService singleton. Callers
 * get the singleton with getInstance, then call init with a factory and a config to build the
 * service. Afterwards they read the service through the static get, which returns null until an
 * init call with both arguments non-null has run.
 */
package com.evsaria.android.social.base.applog;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.social.base.applog.config.AppConfig2;
import com.evsaria.android.social.base.applog.factory.AppLogFactory;
import com.evsaria.android.social.base.applog.service.IAppLogService;

/**
 * applog初始化，暴露给外界的入口
 */
public class AppLogService {

    private static AppLogService instance;
    private static IAppLogService appLogService;
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppLogService() {
    }

    public static AppLogService getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20487);
        if (result.isSupported) {
            return (AppLogService) result.result;
        }
        if (instance == null) {
            synchronized (AppLogService.class){
                // Checked again under the lock so that two threads that both saw null do not each
                // construct an instance.
                if (instance == null) {
                    instance = new AppLogService();
                }
            }
        }
        return instance;
    }

    public void init(AppLogFactory serviceFactory, boolean isDebug,AppConfig2 appConfig){
        if(PatchProxy.proxy(new Object[]{serviceFactory, new Byte(isDebug ? (byte) 1 : (byte) 0), appConfig}, this, changeQuickRedirect, false, 20488).isSupported) {
            return;
        }
        // A null factory or config leaves any earlier service in place, while a later valid call
        // replaces it.
        if(serviceFactory != null && appConfig != null) {
            appLogService = serviceFactory.createService(isDebug, appConfig);
        }
    }
    public static IAppLogService get(){
    	return appLogService;
    }

}
