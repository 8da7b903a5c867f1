// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a container showing one page.
package com.bytedance.ies.bullet.core.container;

import com.bytedance.ies.bullet.core.kit.bridge.IEvent;
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;

public interface IBulletContainer {
    void onEvent(IEvent event);

    String getSessionId();

    SchemaModelUnion getSchemaModelUnion();
}
