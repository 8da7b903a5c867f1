/*
 * Lancet redirects calls to ClipboardManager.getPrimaryClip, as marked by @TargetClass and @Proxy,
 * to getPrimaryClipSafely. That method logs each call and returns null while PrivacyManager
 * reports the privacy hook enabled; otherwise it delegates to the real method.
 */
package com.evsaria.android.m_web.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ClipboardLancetHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass("android.content.ClipboardManager")
    @Proxy("getPrimaryClip")
    static ClipData getPrimaryClipSafely(ClipboardManager clipboardManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clipboardManager}, null, changeQuickRedirect, true, 17825);
        if (proxy.isSupported) {
            return (ClipData) proxy.result;
        }
        Logger.d("LogApiLancet", "getPrimaryClip");
        if (PrivacyManager.isPrivacyHookEnabled()) {
            // Callers then see null, a value getPrimaryClip can already return, so existing null
            // checks cover it.
            return null;
        }
        return clipboardManager.getPrimaryClip();
    }
}
