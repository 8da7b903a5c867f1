/*
 * Callback pair that reports integer progress updates and then a completion signal.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

interface ProgressCallback {
    fun onProgress(progress: Int)
    fun onComplete()
}
