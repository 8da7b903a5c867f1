/*
 * Keeps two host lists: a general whitelist that isWhitelisted matches page URLs against, and a
 * bridge-safe list exposed through a getter. Each list is a fixed base set plus non-blank entries
 * read from settings. refresh rebuilds both lists, and the static initializer runs it once after
 * seeding the bases. The lists are copy-on-write, so iterating one while refresh rewrites it does
 * not throw ConcurrentModificationException.
 */
package com.evsaria.android.m_web.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.SettingService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class DomainWhitelist {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed hosts that every rebuild of whiteList starts from; filled once in the static block.
     */
    private static final List<String> baseHosts = new CopyOnWriteArrayList<>();

    private static final List<String> whiteList = new CopyOnWriteArrayList<>();
    /**
     * Fixed seed for jsBridgeSafeDomains, holding only the landing-builder host.
     */
    private static final List<String> safeDomains = new CopyOnWriteArrayList<>();
    private static final List<String> jsBridgeSafeDomains = new CopyOnWriteArrayList<>();

    static {
        // The seeds must be added before refresh runs at the end of this block, because refresh
        // copies baseHosts and safeDomains into the lists it rebuilds.
        baseHosts.add(NetworkConstants.RIBAOAPI_BASE_HOST);
        baseHosts.add(NetworkConstants.BYTEDANCE_BASE_HOST);
        baseHosts.add(NetworkConstants.SNSSDK_BASE_HOST);
        baseHosts.add(NetworkConstants.TOUTIAO_BASE_HOST);
        baseHosts.add(NetworkConstants.H5_BASE_HOST);
        baseHosts.add(NetworkConstants.GAME_CENTER_HOST);
        baseHosts.add(NetworkConstants.TE_MAI_HOST);
        baseHosts.add(NetworkConstants.BYTEDANCE_NET_HOST);
        baseHosts.add("finance-site.example");
        baseHosts.add("main-app.example");
        baseHosts.add("activity-staging.example");
        baseHosts.add("wx.tenpay.com");
        baseHosts.add("800.wo.cn");
        baseHosts.add("video-partner.example");
        baseHosts.add("ad-platform.example");
        baseHosts.add("partner-api.example");
        baseHosts.add("sdk-host.example");
        baseHosts.add("reader.sdk-host.example");
        baseHosts.add("static-storage.example");
        baseHosts.add("object-storage.example");
        baseHosts.add("data-hub.example");

        // This host goes into both base sets, so it is in the general whitelist and in the
        // bridge-safe list even when settings supply nothing.
        baseHosts.add("landing-builder.example");
        safeDomains.add("landing-builder.example");
        refresh();

    }


    public static void refresh() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17777).isSupported) {
            return;
        }
        // The list is cleared and refilled rather than replaced because the field is final, and
        // callers may hold the list that getWhiteList returned.
        whiteList.clear();
        whiteList.addAll(baseHosts);
        // An empty array is passed as the default, so with no setting the list holds just the base
        // hosts; blank entries are skipped, and an entry that repeats a base host is added again.
        JSONArray domainsArray = SettingService.getInstance().getValue("bds_webview_white_list", new JSONArray(), SettingKeyValues.KEY_BDS_SETTINGS);
        for (int i = 0; i < domainsArray.length(); i++) {
            try {
                String item = domainsArray.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    whiteList.add(item);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        {
            jsBridgeSafeDomains.clear();
            jsBridgeSafeDomains.addAll(safeDomains);
            // Same rebuild for the bridge-safe list, reading a different key from a different
            // settings group.
            domainsArray = SettingService.getInstance().getValue("jsbridgeSafeDomainList", new JSONArray(), "ad_webview_sdk_config");
            for (int i = 0; i < domainsArray.length(); i++) {
                try {
                    String item = domainsArray.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        jsBridgeSafeDomains.add(item);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        
    }


    /**
     * Returns the live list, not a copy, so its contents change after each refresh.
     */
    public static List<String> getWhiteList() {
        return whiteList;
    }

    public static List<String> getJsBridgeSafeDomains() {
        return jsBridgeSafeDomains;
    }

    /**
     * Returns false for a URL with no host or for an empty whitelist; an exception while parsing
     * or matching is reported to ExceptionMonitor with the URL and also yields false.
     */
    public static boolean isWhitelisted(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 17776);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host == null) {
                return false;
            }
            if (whiteList == null || whiteList.isEmpty()) {
                return false;
            }
            // matches the whitelisted host itself or any of its subdomains
            for (int i = 0; i < whiteList.size(); i++) {
                String white = whiteList.get(i);
                // For the entry "partner-api.example", host "m.partner-api.example" passes the
                // suffix test, but "mypartner-api.example" fails because the dot is required; the
                // comparison is case-sensitive.
                if (host.equals(white) || host.endsWith("." + white)) {
                    return true;
                }
            }
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e, url);
        }
        return false;
    }
}
