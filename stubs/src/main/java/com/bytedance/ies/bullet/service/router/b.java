// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the router of a kit (obfuscated name).
package com.bytedance.ies.bullet.service.router;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface b extends IBulletService {
}
