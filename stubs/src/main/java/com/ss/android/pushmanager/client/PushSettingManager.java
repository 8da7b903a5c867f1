// Stand-in for the push SDK's settings manager: keeps whether the push process may stay alive.
package com.ss.android.pushmanager.client;

import android.content.Context;

public final class PushSettingManager {
    private static final PushSettingManager INSTANCE = new PushSettingManager();
    private static final String SP = "push_setting_manager";

    public static PushSettingManager getInstance() {
        return INSTANCE;
    }

    public void notifyAllowOffAlive(Context context, boolean allow) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putBoolean("allow_off_alive", allow).apply();
    }

    public boolean isAllowOffAlive(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getBoolean("allow_off_alive", true);
    }
}
