/*
 * Registered through IAppLogService.registerPrivacyMinListener. It reports whether minimal privacy
 * applies, copies its common pairs into a caller's map and answers single-key lookups.
 */
package com.evsaria.android.social.base.applog.config;

import java.util.Map;

public interface PrivacyMinListener {

    /**
     * 是否同意最小化隐私协议
     */
    public boolean isMinPrivacy();

    /**
     * 往map添加key、value对
     */
    public void fillCommonParams(Map<String, String> map);

    /**
     * 返回参数
     */
    public String getCommonParam(String key);

}
