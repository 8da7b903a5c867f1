// Stand-in for the drama SDK's (com.bytedance.sdk.djx) CoreConfig: values set at init that the SDK's
// requests and views read.
package com.bytedance.sdk.djx.core;

import com.bytedance.sdk.djx.DJXSdkConfig;

public final class CoreConfig {
    /** The site id from the host's config asset ("site_id"). */
    public static volatile String siteId;
    /** No A/B-test params on settings requests. */
    public static volatile boolean disableAbTest;
    public static volatile DJXSdkConfig.ArticleDetailListTextStyle textStyle = DJXSdkConfig.ArticleDetailListTextStyle.FONT_NORMAL;

    /** The host's toast interceptor; one that answers true swallows the SDK's toast. */
    public static volatile ToastInterceptor toastInterceptor;

    public interface ToastInterceptor {
        boolean intercept(android.content.Context context, String content, com.bytedance.sdk.djx.DJXToastType type);
    }

    private CoreConfig() {
    }
}
