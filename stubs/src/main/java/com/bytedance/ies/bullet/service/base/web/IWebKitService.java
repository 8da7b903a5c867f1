// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit service of a bid.
package com.bytedance.ies.bullet.service.base.web;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public interface IWebKitService extends IBulletService {
}
