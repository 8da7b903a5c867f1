// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the service type IPrefetchService, looked up by class in the ServiceCenter.
package com.bytedance.ies.bullet.service.base;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface IPrefetchService extends IBulletService {
}
