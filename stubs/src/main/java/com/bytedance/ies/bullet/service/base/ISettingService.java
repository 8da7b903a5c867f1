// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the service giving the container its settings.
package com.bytedance.ies.bullet.service.base;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface ISettingService extends IBulletService {
    BulletSettings provideBulletSettings();
}
