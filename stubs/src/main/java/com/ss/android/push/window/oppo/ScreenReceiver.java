// Stand-in for the push SDK's screen receiver (USER_PRESENT): notes when the user unlocked the
// screen, which is when a cached push window may be shown.
package com.ss.android.push.window.oppo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
    private static volatile long lastUserPresentTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            lastUserPresentTime = System.currentTimeMillis();
        }
    }

    public static long getLastUserPresentTime() {
        return lastUserPresentTime;
    }
}
