// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the default depender of the resource loader (no host-specific behaviour).
package com.bytedance.ies.bullet.kit.resourceloader

open class DefaultResourceLoaderDepender
