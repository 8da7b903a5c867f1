/*
 * Grants bridge calls whose subscriberMethod.b() value appears in the "public" or the "legacy"
 * name list, and passes the rest down the chain. Each level's list is built on its first request
 * by one of the add methods and kept in a map, so later lookups reuse the same list object. The
 * names login, close and gallery are in both lists, so the legacy check only matters for
 * isAppInstalled, appInfo, share and open.
 */
package com.evsaria.android.m_web.auth;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.web.auth.IWebAuthorizer;
import com.evsaria.android.web.auth.WebAuthorizerChain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BridgeMethodWhitelist implements IWebAuthorizer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache keyed by level name; it holds at most the three recognised levels, each mapped to the
     * list that every later call returns.
     */
    private HashMap<String, List<String>> methodsByLevel = new HashMap<>();

    @Override
    public boolean isAuthorized(String url, com.bytedance.sdk.bridge.e subscriberMethod, WebAuthorizerChain chain) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, subscriberMethod, chain}, this, changeQuickRedirect, false, 17779);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Public names are checked first, then legacy ones; a hit in either returns true and skips
        // the rest of the chain.
        List<String> methodList = getMethodsForLevel("public");
        if (methodList != null && methodList.contains(subscriberMethod.b())) {
            return true;
        }
        methodList = getMethodsForLevel("legacy");
        if (methodList != null && methodList.contains(subscriberMethod.b())) {
            return true;
        }
        return chain.proceed(url, subscriberMethod);
    }

    /**
     * Returns the cached list when there is one, otherwise builds it. An unrecognised level such
     * as "admin" yields a new empty list on every call, so the unpatched path never returns null.
     */
    public List<String> getMethodsForLevel(String authLevel) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{authLevel}, this, changeQuickRedirect, false, 17780);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        }
        List<String> result = methodsByLevel.get(authLevel);
        if (result != null) {
            return result;
        }

        // only lists of known levels are cached
        boolean valid;
        // Filled by the add method for the level; for an unknown level it stays empty and is
        // returned without being cached.
        result = new ArrayList<>();

        if ("public".equals(authLevel)) {
            addPublicMethods(result);
            valid = true;
        } else if ("protected".equals(authLevel)) {
            addProtectedMethods(result);
            valid = true;
        } else if ("legacy".equals(authLevel)) {
            addLegacyMethods(result);
            valid = true;
        } else {
            valid = false;
        }
        if (valid) {
            // The cached list itself is stored and later returned, so anything a caller adds to it
            // is seen by later lookups.
            methodsByLevel.put(authLevel, result);
        }
        return result;
    }

    /**
     * Appends seven names and keeps whatever the list already holds, so passing a non-empty list
     * keeps the earlier entries.
     */
    public void addLegacyMethods(List<String> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17778).isSupported) {
            return;
        }
        result.add("isAppInstalled");
        result.add("appInfo");
        result.add("login");
        result.add("share");
        result.add("open");
        result.add("close");
        result.add("gallery");
    }

    /**
     * Appends 23 names; getAppInfo also appears in BasicMethodAuthorizer, which runs earlier in
     * WebAuthChain and grants it before this list is reached.
     */
    public void addPublicMethods(List<String> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17782).isSupported) {
            return;
        }
        result.add("config");
        result.add("getAppInfo");
        result.add("login");

        result.add("close");

        result.add("shareInfo");
        result.add("gallery");
        result.add("toggleGalleryBars");
        result.add("slideShow");
        result.add("setupFollowButton");
        result.add("relatedShow");
        result.add("adImageShow");
        result.add("adImageClick");
        result.add("adImageLoadFinish");
        result.add("toast");
        result.add("slideDownload");
        result.add("requestChangeOrientation");
        result.add("openCommodity");
        result.add("adInfo");
        result.add("formDialogClose");
        result.add("shareToFriends");
        result.add("sendEventWithParams");
        result.add("startVideoInspireAd");
        result.add("inspireAdVideoSucceed");
    }


    /**
     * Appends nine names, including share and open, which are also in the legacy list.
     */
    public void addProtectedMethods(List<String> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17781).isSupported) {
            return;
        }
        result.add("isAppInstalled");
        result.add("share");
        result.add("setBrowserOpBtnVisible");
        result.add("disableHistory");
        result.add("statusBar");
        result.add("backButton");
        result.add("open");
        result.add("openThirdApp");
        result.add("setClipboardData");

    }
}
