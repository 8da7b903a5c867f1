// Stand-in for the ByteDance common util library (com.bytedance.common.util.JellyBeanMR1V17Compat): API 17 WebSettings calls, guarded.
package com.bytedance.common.util;

import android.webkit.WebSettings;

public final class JellyBeanMR1V17Compat {
    private JellyBeanMR1V17Compat() {
    }

    public static void setMediaPlaybackRequiresUserGesture(WebSettings settings, boolean require) {
        if (settings != null) {
            settings.setMediaPlaybackRequiresUserGesture(require);
        }
    }
}
