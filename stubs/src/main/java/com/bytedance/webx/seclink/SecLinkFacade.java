// Stand-in for the WebX SDK (com.bytedance.webx): sec-link. A link that is not allowed by the current
// configuration is sent through the redirect service (configured at init) when safe-link is on.
package com.bytedance.webx.seclink;

import android.content.Context;
import android.net.Uri;

import com.bytedance.webx.seclink.b.a;

import java.util.List;
import java.util.concurrent.Executor;

public final class SecLinkFacade {
    private static a linkConfig = new a();
    private static Context context;
    private static Executor executor;
    private static boolean logEnable;
    private static com.bytedance.webx.base.logger.a logger;
    private static boolean safeLinkEnable = true;

    private SecLinkFacade() {
    }

    public static void init(Context appContext, String aid, String language, String redirectUrl) {
        context = appContext;
        linkConfig.a(aid);
        linkConfig.b(language);
        linkConfig.c(redirectUrl);
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void setExecutor(Executor value) {
        executor = value;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setLogger(com.bytedance.webx.base.logger.a value) {
        logger = value;
    }

    public static void setSafeLinkEnable(boolean enable) {
        safeLinkEnable = enable;
    }

    public static boolean isSafeLinkEnable() {
        return safeLinkEnable;
    }

    public static a getLinkConfig() {
        return linkConfig;
    }

    public static void addAllowList(List<String> hosts) {
        linkConfig.addAllowed(hosts);
    }

    /** The URL to open for a link: the link itself, or the redirect service's check page for it. */
    public static String getSafeUrl(String url) {
        if (!safeLinkEnable || url == null || linkConfig.e(url) || linkConfig.c().isEmpty()) {
            return url;
        }
        if (logEnable && logger != null) {
            logger.b("SecLink", "check " + url);
        }
        return Uri.parse(linkConfig.c()).buildUpon()
                .appendQueryParameter("aid", linkConfig.a())
                .appendQueryParameter("lang", linkConfig.b())
                .appendQueryParameter("target", url)
                .build().toString();
    }
}
