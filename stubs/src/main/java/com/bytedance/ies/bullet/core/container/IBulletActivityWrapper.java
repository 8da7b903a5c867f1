// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the host Activity, passing its lifecycle to delegates.
package com.bytedance.ies.bullet.core.container;

import android.app.Activity;

public interface IBulletActivityWrapper {
    Activity getActivity();

    void registerDelegate(IBulletActivityDelegate delegate);

    void unregisterDelegate(IBulletActivityDelegate delegate);
}
