// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the Lynx kit's configuration.
package com.bytedance.ies.bullet.service.base.lynx;

import com.bytedance.ies.bullet.service.base.IKitConfig;

public interface ILynxConfig extends IKitConfig {
}
