/*
 * Singleton holding two JSON objects, each returned by its getter as a freshly serialized JSON
 * string.
 */
package com.bytedance.sdk.djx.core.expand;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONObject;

public class JsonStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JsonStore getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3230);
        if (proxy.isSupported) {
            return (JsonStore) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * The getters serialize the current contents on every call; an object with no entries
     * serializes as {}.
     */
    private final JSONObject primaryInfo = new JSONObject();
    private final JSONObject secondaryInfo = new JSONObject();

    private JsonStore() {
    }

    public String getPrimaryInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3229);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return primaryInfo.toString();
    }

    public String getSecondaryInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3232);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return secondaryInfo.toString();
    }

    private static class InstanceHolder {
        private static final JsonStore INSTANCE = new JsonStore();
    }
}
