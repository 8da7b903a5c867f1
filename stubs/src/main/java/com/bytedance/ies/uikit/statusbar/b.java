// Stand-in for the ies UI kit's status-bar tint manager (com.bytedance.ies.uikit.statusbar.b):
// one per AbsActivity, kept for the activity's window; callers only hold it.
package com.bytedance.ies.uikit.statusbar;

import android.app.Activity;

public class b {
    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
