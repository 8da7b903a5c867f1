// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): told of the host Activity's lifecycle.
package com.bytedance.ies.bullet.core.container;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IBulletActivityDelegate {
    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void onStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    default boolean onBackPressed(Activity activity) {
        return false;
    }
}
