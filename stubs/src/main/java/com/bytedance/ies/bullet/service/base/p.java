// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema service of a bid (obfuscated name).
package com.bytedance.ies.bullet.service.base;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface p extends IBulletService {
}
