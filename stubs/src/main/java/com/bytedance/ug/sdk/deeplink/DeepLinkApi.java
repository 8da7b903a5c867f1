// Stand-in for the deep-link (zlink) SDK (com.bytedance.ug.sdk.deeplink): init keeps the host's ability;
// checkSchemeAsync reads the clipboard (only once privacy is confirmed) on the host's executor and
// hands a link of the app to the host: a url on one of its link hosts carrying the schema in its
// "scheme"/"schema"/"url" query, or a schema written out directly. A handled clip is cleared when
// allowed.
package com.bytedance.ug.sdk.deeplink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor;

import java.util.List;

public final class DeepLinkApi {
    private static volatile DeepLinkDependAbility ability;
    private static volatile boolean debug;
    private static volatile boolean clearCache;

    private DeepLinkApi() {
    }

    public static void init(DeepLinkDependAbility dependAbility) {
        ability = dependAbility;
        if (dependAbility != null && dependAbility.autoCheck) {
            checkSchemeAsync();
        }
    }

    public static boolean isInited() {
        return ability != null;
    }

    public static void setDebug(boolean d) {
        debug = d;
    }

    public static void allowClearCacheWhenEnterBackground() {
        clearCache = true;
    }

    public static void checkSchemeAsync() {
        final DeepLinkDependAbility a = ability;
        if (a == null || a.application == null || a.callBack == null) {
            return;
        }
        if (a.depend != null && !a.depend.isConfirmedPrivacy()) {
            return;
        }
        // the clipboard is read on the main thread, the host's handling on its executor
        new Handler(Looper.getMainLooper()).post(() -> {
            ClipboardManager cm = (ClipboardManager) a.application.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemCount() == 0) {
                return;
            }
            CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
            final String schema = findSchema(text != null ? text.toString().trim() : null, a.callBack.getHostList());
            if (schema == null) {
                return;
            }
            Runnable handle = () -> {
                if (a.callBack.dealWithSchema(schema) && clearCache) {
                    new Handler(Looper.getMainLooper()).post(() -> cm.setPrimaryClip(ClipData.newPlainText("", "")));
                }
            };
            IExecutor executor = a.getService(IExecutor.class);
            if (executor != null) {
                executor.execute(handle);
            } else {
                handle.run();
            }
        });
    }

    static String findSchema(String text, List<String> hosts) {
        if (text == null || !text.contains("://")) {
            return null;
        }
        Uri uri = Uri.parse(text);
        if (uri.getHost() != null && hosts != null && hosts.contains(uri.getHost())) {
            for (String key : new String[]{"scheme", "schema", "url"}) {
                String value = uri.getQueryParameter(key);
                if (value != null && value.contains("://")) {
                    return value;
                }
            }
            return null;
        }
        return text;
    }
}
