/*
 * Seven endpoint presets reported by AppConfig2.getUrlConfigType, and reordering them changes each
 * constant's ordinal.
 */
package com.evsaria.android.social.base.applog.constants;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * applog的url配置类型
 */
public enum UrlConfigType {
    CHINA, AMERICA, AMERICA_HTTP, SIG_AWS, SIG_ALIYUN, MUSICALLY, MUSICALLY_HTTP;

    public static ChangeQuickRedirect changeQuickRedirect;
}
