/*
 * Completion callback whose only hook, onDone, does nothing unless overridden.
 */
package com.bytedance.awemeopen.domain.base.callback

interface VoidCallback {
    fun onDone() {}
}
