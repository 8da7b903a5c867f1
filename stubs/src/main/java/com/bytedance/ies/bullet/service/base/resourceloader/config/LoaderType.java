// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): where a resource loader looks: the Gecko offline packages, the app's built-in assets or the CDN.
package com.bytedance.ies.bullet.service.base.resourceloader.config;

public enum LoaderType {
    GECKO, BUILTIN, CDN
}
