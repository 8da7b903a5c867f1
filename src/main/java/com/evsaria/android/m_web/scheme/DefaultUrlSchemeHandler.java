/*
 * Scheme handler that sends URLs using the app's own scheme to the router. It reports every other
 * non-empty URL as handled without acting on it. canHandle accepts any non-empty URL, handleUrl
 * compares the lowercased scheme with appScheme, and openRoute builds and opens the route.
 */
package com.evsaria.android.m_web.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.web.scheme.SchemeHandler;

public class DefaultUrlSchemeHandler implements SchemeHandler {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Read once when the class loads. handleUrl lowercases only the incoming scheme, so matching
     * needs this value to be lowercase.
     */
    public static final String appScheme = AppConfig.getAppScheme();

    @Override
    @NonNull
    public String getScheme2() {
        return appScheme;
    }

    @Override
    public boolean canHandle(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 18244);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean handleUrl(Context context, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, this, quickRedirect, false, 18245);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String scheme = Uri.parse(url).getScheme().toLowerCase();
            if (getScheme2().equals(scheme)) {
                return openRoute(context, url);
            }
            return true;
        } catch (Exception e) {
            Logger.e("DefaultUrlSchemaHandler", "handleUrl", e);
            return true;
        }
    }

    /**
     * Reports true as soon as the route has been opened; the router's own outcome is not checked.
     */
    public boolean openRoute(Context context, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, this, quickRedirect, false, 18243);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        SmartRouter.buildRoute(context, url).open();
        return true;
    }
}
