// Stand-in for the socialbase permission SDK's notification probe (com.ss.android.socialbase.permission.checker.NotificationPermissionTest).
package com.ss.android.socialbase.permission.checker;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

class NotificationPermissionTest implements IPermissionStrictTest {
    private final Context context;

    NotificationPermissionTest(Context context) {
        this.context = context;
    }

    /** Whether the user lets the app post notifications. */
    @Override
    public boolean test() {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
