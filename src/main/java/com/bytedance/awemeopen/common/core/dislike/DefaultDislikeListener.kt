/*
 * Dislike listener with empty bodies; onDone defers to the inherited default.
 */
package com.bytedance.awemeopen.common.core.dislike

class DefaultDislikeListener : DislikeListener {
    override fun onStart() {}
    override fun onFinish() {}
    override fun onError(e: Exception?) {}
    override fun onDone() { super.onDone() }
}
