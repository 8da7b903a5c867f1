// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.ResourceLoadType): the offline-package system a strategy uses.
package com.bytedance.ies.android.rifle.initializer.depend.global;

public enum ResourceLoadType {
    GECKO, GECKOX
}
