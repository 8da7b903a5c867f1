/*
 * Callback with a single hook, onFinish, for when an operation completes.
 */
package com.bytedance.awemeopen.domain.base.callback

interface FinishCallback {
    fun onFinish()
}
