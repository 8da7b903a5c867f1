/*
 * Declares an ad-scene provider with a lifecycle release hook and Releasable.onRelease. Callers
 * can check a global switch and per-Aweme availability before fetching scene data.
 */
package com.bytedance.awemeopen.common.ad

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.LiveAdOwnerModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

interface AdSceneService : LifecycleListener, Releasable {
    fun isAdSceneEnabled(): Boolean

    fun isSceneAvailable(aweme: Aweme): Boolean

    /**
     * Context is nullable here, and a null result means no scene.
     */
    fun getAdScene(context: Context?): AdInfo2?

    fun getAdSceneById(groupId: String?): LiveAdOwnerModel?
}
