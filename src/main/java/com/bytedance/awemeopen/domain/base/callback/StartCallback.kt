/*
 * Callback whose start hook defaults to a no-op, while onError must be implemented.
 */
package com.bytedance.awemeopen.domain.base.callback

interface StartCallback {
    fun onStart() {}

    fun onError(e: Exception?)
}
