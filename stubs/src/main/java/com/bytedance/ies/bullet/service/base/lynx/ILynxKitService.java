// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the Lynx kit service of a bid.
package com.bytedance.ies.bullet.service.base.lynx;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface ILynxKitService extends IBulletService {
}
