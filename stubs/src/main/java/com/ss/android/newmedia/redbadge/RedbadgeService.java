// Stand-in for the push SDK's launcher-badge adapter: when push starts with the desktop badge
// turned off in the badge settings, the count kept for the launcher is cleared (no launcher draws
// it here).
package com.ss.android.newmedia.redbadge;

import android.content.Context;

import com.ss.android.message.IPushLifeAdapter;
import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting;

public class RedbadgeService implements IPushLifeAdapter {
    @Override
    public void onPushStart(Context context) {
        if (!RedbadgeSetting.getInstance(context).isDesktopRedBadgeShow()) {
            RedBadgerManager.inst().removeCount(context);
        }
    }
}
