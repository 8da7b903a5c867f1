// Stand-in for the ies UI kit's status-bar tint manager (com.bytedance.ies.uikit.statusbar.b): one
// per AbsActivity (made by initImmersion); a(color) tints the activity's status bar.
package com.bytedance.ies.uikit.statusbar;

import android.app.Activity;
import android.os.Build;

public class b {
    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    /** Tints the status bar with the colour. */
    public void a(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
