// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a service type registered on the default kit (obfuscated name).
package com.bytedance.ies.bullet.service.base;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface q extends IBulletService {
}
