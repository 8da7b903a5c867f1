/*
 * Treats a progress of 1.0 or more as complete, so 0.999 is not.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.orientation

object ProgressCompleteChecker {

    fun isComplete(progress: Double): Boolean {
        return progress >= 1.0
    }
}
