/*
 * Identifies a share channel by a string key and keeps one registry of channel instances per
 * process, keyed by that string. register replaces any earlier channel under the same key, and
 * find returns null for an unknown key. The class leaves equals and hashCode as inherited, so maps
 * keyed by channel match instances by identity, not by key.
 */
package com.evsaria.android.social.base.sharebase.model;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

public class ShareChannel2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Map<String, ShareChannel2> channels = new HashMap<>();

    public final String key;

    public ShareChannel2(String key) {
        this.key = key;
    }

    public static void register(String key, ShareChannel2 shareChannel) {
        if (PatchProxy.proxy(new Object[]{key, shareChannel}, null, changeQuickRedirect, true, 20773).isSupported) {
            return;
        }

        channels.put(key, shareChannel);
    }

    public static @Nullable ShareChannel2 find(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 20772);
        if (result.isSupported) {
            return (ShareChannel2) result.result;
        }

        return channels.get(key);
    }
}
