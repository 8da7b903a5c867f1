// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): told when a container's resources load.
package com.bytedance.ies.bullet.core;

import android.net.Uri;

public interface IBulletLoadLifeCycle {
    default void onLoadStart(Uri uri) {
    }

    default void onLoadSuccess(Uri uri) {
    }

    default void onLoadFail(Uri uri, Throwable e) {
    }
}
