/*
 * Declares a provider of ad state: one shared AdVideoController, and a per-Aweme left-bottom ad
 * model after an availability check.
 */
package com.bytedance.awemeopen.common.ad

import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import com.bytedance.awemeopen.bizmodels.ad.VideoLeftBottomAdModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

interface AdStateService : LifecycleListener, Releasable {

    /**
     * Nullable, so callers must handle the case where there is no controller.
     */
    fun getAdState(): AdVideoController?

    fun isStateAvailable(aweme: Aweme): Boolean

    fun getStateForAweme(aweme: Aweme): VideoLeftBottomAdModel?
}
