// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the global settings of the Lynx kit of a bid.
package com.bytedance.ies.bullet.kit.lynx.service;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

import java.util.Collections;
import java.util.List;

public interface ILynxGlobalConfigService extends IBulletService {
    /** Custom Lynx UI behaviors. */
    default List<Object> createBehaviors() {
        return Collections.emptyList();
    }
}
