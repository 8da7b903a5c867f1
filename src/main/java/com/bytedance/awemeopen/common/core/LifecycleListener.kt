/*
 * Gives services an optional release hook, unlike Releasable.onRelease, which has no default.
 */
package com.bytedance.awemeopen.common.core

interface LifecycleListener {
    // 默认不做处理
    fun release() {
    }
}
