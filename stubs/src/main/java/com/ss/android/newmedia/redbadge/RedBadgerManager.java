// Stand-in for the push SDK's launcher badge manager (com.ss.android.newmedia.redbadge.RedBadgerManager).
package com.ss.android.newmedia.redbadge;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the launcher icon's badge count; removeCount clears it (no launcher to draw it here). */
public class RedBadgerManager {
    private static final String SP_NAME = "red_badger";
    private static final String KEY_COUNT = "badge_count";
    private static final RedBadgerManager INSTANCE = new RedBadgerManager();

    public static RedBadgerManager inst() {
        return INSTANCE;
    }

    public void removeCount(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_COUNT, 0).apply();
    }
}
