/*
 * Intercepts ClipboardManager.getPrimaryClip calls through Lancet. Each read is logged, and the
 * clipboard is hidden entirely while the privacy hook is enabled.
 */
package com.evsaria.android.manager;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 通过hook读取剪切板数据API
 */
public class ClipboardHook {
    public static ChangeQuickRedirect patchRedirect;

    @Proxy("getPrimaryClip")
    @TargetClass("android.content.ClipboardManager")
    static ClipData getPrimaryClip(ClipboardManager instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 18372);
        if (result.isSupported) {
            return (ClipData) result.result;
        }
        Logger.d("LogApiLancet","getPrimaryClip");
        // Returning null looks to callers like an empty clipboard, so the real instance is never
        // read. With the hook off, the call passes through to the original instance unchanged.
        if(PrivacyManager.isPrivacyHookEnabled()){
            return null;
        }
        return instance.getPrimaryClip();
    }
}
