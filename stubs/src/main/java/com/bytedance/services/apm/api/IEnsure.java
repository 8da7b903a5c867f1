// Stand-in for the APM SDK's ensure service (com.bytedance.services.apm.api.IEnsure): got through
// ServiceManager; reports "should not reach here" cases.
package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.IService;

public interface IEnsure extends IService {
    boolean ensureNotReachHere(Throwable t, String message);
}
