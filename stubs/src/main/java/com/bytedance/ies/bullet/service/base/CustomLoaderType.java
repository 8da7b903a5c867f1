// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): where a custom resource loader runs among the built-in ones.
package com.bytedance.ies.bullet.service.base;

public enum CustomLoaderType {
    HIGH, LOW
}
