// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): an activity delegate doing nothing at each step;
// subclasses override the steps they need.
package com.bytedance.ies.bullet.ui.common;

import com.bytedance.ies.bullet.core.container.IBulletActivityDelegate;

public abstract class AbsBulletActivityDelegate implements IBulletActivityDelegate {
}
