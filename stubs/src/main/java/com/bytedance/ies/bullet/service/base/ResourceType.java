// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): where a loaded resource came from.
package com.bytedance.ies.bullet.service.base;

public enum ResourceType {
    DISK, ASSET, MEMORY, NET
}
