// Stand-in for the ByteDance common util library (com.bytedance.common.util.HoneyCombV11Compat): API 11 WebSettings calls, guarded.
package com.bytedance.common.util;

import android.webkit.WebSettings;

public final class HoneyCombV11Compat {
    private HoneyCombV11Compat() {
    }

    public static void setDisplayZoomControl(WebSettings settings, boolean show) {
        if (settings != null) {
            settings.setDisplayZoomControls(show);
        }
    }
}
