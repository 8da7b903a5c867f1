// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): an event sent into a container's page.
package com.bytedance.ies.bullet.core.kit.bridge;

public interface IEvent {
    String getName();

    Object getParams();
}
