// Stand-in for the push SDK's launcher-badge settings, kept in SharedPreferences.
package com.ss.android.newmedia.redbadge.setting;

import android.content.Context;
import android.content.SharedPreferences;

public final class RedbadgeSetting {
    private static volatile RedbadgeSetting sInstance;
    private final SharedPreferences sp;

    private RedbadgeSetting(Context context) {
        sp = context.getSharedPreferences("redbadge_setting", Context.MODE_PRIVATE);
    }

    public static RedbadgeSetting getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RedbadgeSetting.class) {
                if (sInstance == null) {
                    sInstance = new RedbadgeSetting(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public void setIsDesktopRedBadgeShow(boolean show) {
        sp.edit().putBoolean("is_desktop_red_badge_show", show).apply();
    }

    public boolean isDesktopRedBadgeShow() {
        return sp.getBoolean("is_desktop_red_badge_show", false);
    }

    public void setRedBadgeIsUseLastValidResponse(boolean use) {
        sp.edit().putBoolean("red_badge_use_last_valid_response", use).apply();
    }

    public String getDesktopRedBadgeArgs() {
        return sp.getString("desktop_red_badge_args", "");
    }

    public void setDesktopRedBadgeArgs(String args) {
        sp.edit().putString("desktop_red_badge_args", args).apply();
    }
}
